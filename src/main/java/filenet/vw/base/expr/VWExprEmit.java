/*
 * Type-checks the operands of a workflow expression. The caller invokes one emit or check method
 * per operator, function call, literal or identifier, passing the type codes of sub-expressions it
 * has already checked. Each method validates those codes and returns a result type code or an
 * opcode value, and emits no instructions. Type mismatches, unknown identifiers and bad
 * conversions are stored as VWString messages in the shared error Hashtable, and bGotError is set.
 * The lexer and error table must be set through the constructor or setters before any check can
 * fail, because the reporting paths use both.
 */
package filenet.vw.base.expr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;

import java.util.Hashtable;

/**
 * Type checks VW expressions for the expression compiler.
 */

public class VWExprEmit {
    /**
     * Read only when building error messages, to get the current line number and offset, so it
     * must be non-null whenever an operand or conversion error can be reported.
     */
    Lexer myLexer = null;
    /**
     * Source of field definitions for emitIdent; while it is null, identifiers resolve to DTNoType
     * and no error is recorded.
     */
    VWWorkflowDefinition theWFL = null;
    /**
     * Set by emitIdent when an identifier is not allowed or cannot be resolved; nothing in this
     * class resets it, so it reflects every identifier seen by this instance.
     */
    boolean bBadIdentToken = false;
    /**
     * Holds the scalar base type after setResultDataType removes any array wrapping; the array
     * flag is kept separately in theResultIsArray.
     */
    int theResultDataType;
    boolean theResultIsArray = false;

    //        Hold the expected field type of the result expression
    //        passed in from the compiler.
    int expectedFieldType = VWOpCode.DTNoType;
    /**
     * Set by addError for every recorded message; nothing in this class clears it, so one error
     * makes gotError report true for the rest of this instance's life.
     */
    boolean bGotError = false;
    /**
     * Limits bad operand reports to one per instance: after the first, throwBadOperandTypes
     * records nothing more, even for later, unrelated mismatches.
     */
    boolean bAlreadyGotBadOperand = false;
    boolean tempResultType = false;
    /**
     * Nesting counter raised by emitBeginSubScript and lowered by emitEndSubScript, so calls must
     * come in matching pairs.
     */
    int theSubScriptDepth;
    /**
     * Message table shared with the caller; addError keys each message by the table size at
     * insertion time, so messages are numbered in arrival order.
     */
    Hashtable theYaccErrors = null;

    /**
     * Leaves the lexer, workflow and error table null; call setLexer and setYaccErrors before any
     * check, or the first recorded error dereferences null.
     */
    public VWExprEmit() {
    }

    //    Set the workflow definition and other variables used during validation
    public VWExprEmit(VWWorkflowDefinition newWorkflow, Lexer theLexer, Hashtable yaccErrors) {
        theWFL = newWorkflow;
        myLexer = theLexer;
        theYaccErrors = yaccErrors;
    }

    public void setLexer(Lexer theLexer) {
        myLexer = theLexer;
    }

    public void setYaccErrors(Hashtable yaccErrors) {
        theYaccErrors = yaccErrors;
    }

    public boolean gotError() {
        return bGotError;
    }

    public boolean wasIdentTokenBad() {
        return bBadIdentToken;
    }

    /**
     * Records the type the whole expression should produce. For example, ArrayTypeString sets
     * theResultIsArray to true and theResultDataType to FIELD_TYPE_STRING; a scalar code matches
     * no case and is stored unchanged.
     */
    public void setResultDataType(int resultType, boolean tempDataType) {
        theResultDataType = resultType;
        tempResultType = tempDataType;
        // The array flag must be taken from the original code before the switch overwrites
        // theResultDataType with the base type.
        theResultIsArray = isArray(resultType);

        //        Filter out to base field type.
        switch (resultType) {
        case VWOpCode.ArrayTypeBoolean:
            theResultDataType = VWFieldType.FIELD_TYPE_BOOLEAN;
            break;
        case VWOpCode.ArrayTypeTime:
            theResultDataType = VWFieldType.FIELD_TYPE_TIME;
            break;
        case VWOpCode.ArrayTypeParticipant:
            theResultDataType = VWFieldType.FIELD_TYPE_PARTICIPANT;
            break;
        case VWOpCode.ArrayTypeAttachment:
            theResultDataType = VWFieldType.FIELD_TYPE_ATTACHMENT;
            break;
        case VWOpCode.ArrayTypeString:
            theResultDataType = VWFieldType.FIELD_TYPE_STRING;
            break;
        case VWOpCode.ArrayTypeFloat:
            theResultDataType = VWFieldType.FIELD_TYPE_FLOAT;
            break;
        case VWOpCode.ArrayTypeInteger:
            theResultDataType = VWFieldType.FIELD_TYPE_INT;
            break;
        }
    }

    public int getResultDataType() {
        return theResultDataType;
    }

    public boolean getResultIsArray() {
        return theResultIsArray;
    }

    /**
     * Combines two operand types and returns the type of their result, reporting a bad operand
     * when they cannot mix. Array and scalar codes of one base type are treated alike. A
     * participant or attachment accepts a string. A float or integer accepts either numeric kind.
     * A boolean, time or string accepts only its own kind.
     */
    int findBestType(int type1, int type2) {
        int newType = type1;

        // An unknown second operand makes the result unknown, so later checks that excuse
        // UnknownDataType do not report the same failed sub-expression again.
        if (type2 == VWOpCode.UnknownDataType) {
            newType = type2;
        }

        // Identical types, or either operand already unknown, skip the compatibility table; for
        // example, INT with INT returns INT and UNKNOWN with STRING returns UNKNOWN.
        if ((type1 != type2) &&
            (type1 != VWOpCode.UnknownDataType) && (type2 != VWOpCode.UnknownDataType)) {
            switch (type1) {
            case VWOpCode.ArrayTypeBoolean:
            case VWFieldType.FIELD_TYPE_BOOLEAN:
                switch (type2) {
                case VWOpCode.ArrayTypeBoolean:
                case VWFieldType.FIELD_TYPE_BOOLEAN:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case VWOpCode.ArrayTypeTime:
            case VWFieldType.FIELD_TYPE_TIME:
                switch (type2) {
                case VWOpCode.ArrayTypeTime:
                case VWFieldType.FIELD_TYPE_TIME:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            // Strings are accepted with participants and attachments because these are
            // string-valued; the reverse pairing, STRING then PARTICIPANT, falls to the string
            // case and is reported.
            case VWOpCode.ArrayTypeParticipant:
            case VWFieldType.FIELD_TYPE_PARTICIPANT:
                switch (type2) {
                case VWOpCode.ArrayTypeParticipant:
                case VWOpCode.ArrayTypeString:
                case VWFieldType.FIELD_TYPE_STRING:
                case VWFieldType.FIELD_TYPE_PARTICIPANT:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case VWOpCode.ArrayTypeAttachment:
            case VWFieldType.FIELD_TYPE_ATTACHMENT:
                switch (type2) {
                case VWOpCode.ArrayTypeAttachment:
                case VWOpCode.ArrayTypeString:
                case VWFieldType.FIELD_TYPE_STRING:
                case VWFieldType.FIELD_TYPE_ATTACHMENT:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case VWOpCode.ArrayTypeString:
            case VWFieldType.FIELD_TYPE_STRING:
                switch (type2) {
                case VWOpCode.ArrayTypeString:
                case VWFieldType.FIELD_TYPE_STRING:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            // A float first operand keeps its own type for any numeric partner, so FLOAT with INT
            // returns FLOAT.
            case VWOpCode.ArrayTypeFloat:
            case VWFieldType.FIELD_TYPE_FLOAT:
                switch (type2) {
                case VWOpCode.ArrayTypeFloat:
                case VWOpCode.ArrayTypeInteger:
                case VWFieldType.FIELD_TYPE_INT:
                case VWFieldType.FIELD_TYPE_FLOAT:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            // Only an integer first operand widens to the second: INT with FLOAT returns FLOAT,
            // and ArrayTypeInteger with INT returns INT.
            case VWOpCode.ArrayTypeInteger:
            case VWFieldType.FIELD_TYPE_INT:
                switch (type2) {
                case VWOpCode.ArrayTypeFloat:
                case VWOpCode.ArrayTypeInteger:
                case VWFieldType.FIELD_TYPE_INT:
                case VWFieldType.FIELD_TYPE_FLOAT:
                    newType = type2;
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            default:
                throwBadOperandTypes();
                break;
            }
        }

        return newType;
    }

    /**
     * The opcode is not consulted; the result comes solely from findBestType's pairing rules.
     */
    int emitBestType2(VWOpCode opCode, int type1, int type2) {
        return findBestType(type1, type2);
    }

    /**
     * Only the first operand is checked against the numeric kinds here; the second is judged
     * through findBestType, which for a numeric first operand admits only integer or float
     * partners.
     */
    int findBestNumericType(int type1, int type2) {
        checkNumericType(type1);

        return findBestType(type1, type2);
    }

    int emitBestNumericType2(VWOpCode opCode, int type1, int type2) {
        checkNumericType(type1);

        return emitBestType2(opCode, type1, type2);
    }

    /**
     * Checks a unary numeric operand and passes its type through unchanged, so negating an INT
     * yields INT; the opcode value from emit is discarded.
     */
    int emitNumericType(VWOpCode opCode, int type1) {
        checkNumericType(type1);
        emit(opCode);

        return type1;
    }

    /**
     * Chooses between string concatenation and numeric addition. Two strings, or a string with an
     * unknown, take the concatenation path; any other pair must be numeric.
     */
    int emitAdd(int type1, int type2) {
        int resultType;

        if (((type1 == VWFieldType.FIELD_TYPE_STRING) ||
             (type1 == VWOpCode.UnknownDataType)) &&
            ((type2 == VWFieldType.FIELD_TYPE_STRING) ||
             (type2 == VWOpCode.UnknownDataType))) {
            emit(new VWOpCode(VWOpCode.AddOpCode));

            // An unknown operand keeps the result unknown, so STRING plus UNKNOWN does not give a
            // definite STRING result.
            if ((type1 == VWOpCode.UnknownDataType) ||
                (type2 == VWOpCode.UnknownDataType)) {
                resultType = VWOpCode.UnknownDataType;
            } else {
                resultType = VWFieldType.FIELD_TYPE_STRING;
            }
        } else {
            // For STRING plus INT, checkNumericType(STRING) records a bad operand, then
            // findBestType supplies a result type anyway so checking can continue.
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new VWOpCode(VWOpCode.AddOpCode),
                                       type1, type2);
        }

        return resultType;
    }

    /**
     * Subtracting two times yields an integer difference; any other pair goes through the numeric
     * rules.
     */
    int emitSubtract(int type1, int type2) {
        int resultType;

        if (((type1 == VWFieldType.FIELD_TYPE_TIME) ||
             (type1 == VWOpCode.UnknownDataType)) &&
            ((type2 == VWFieldType.FIELD_TYPE_TIME) ||
             (type2 == VWOpCode.UnknownDataType)) &&
            ((type1 == type2) || (type1 == VWOpCode.UnknownDataType) ||
             (type2 == VWOpCode.UnknownDataType))) {
            emit(new VWOpCode(VWOpCode.SubtractOpCode));

            // With one unknown side, the first operand's type is returned: TIME minus UNKNOWN
            // gives TIME, and UNKNOWN minus TIME gives UNKNOWN.
            if ((type1 == VWOpCode.UnknownDataType) ||
                (type2 == VWOpCode.UnknownDataType)) {
                resultType = type1;
            } else {
                resultType = VWFieldType.FIELD_TYPE_INT;
            }
        } else {
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new VWOpCode(VWOpCode.SubtractOpCode),
                                       type1, type2);
        }

        return resultType;
    }

    /**
     * Numeric here means integer or float, with UnknownDataType excused.
     */
    void checkNumericType(int typeFound) {
        checkCompatibleType(VWFieldType.FIELD_TYPE_INT, typeFound);
    }

    /**
     * Passes silently on an exact match or an unknown found type. When the expected type is
     * numeric, INT and FLOAT are interchangeable, so expecting INT and finding FLOAT passes. For
     * any other expected type, a mismatch is reported.
     */
    void checkCompatibleType(int typeExpected, int typeFound) {
        if ((typeFound != typeExpected) &&
            (typeFound != VWOpCode.UnknownDataType)) {
            switch (typeExpected) {
            case VWFieldType.FIELD_TYPE_INT:
            case VWFieldType.FIELD_TYPE_FLOAT:

                switch (typeFound) {
                case VWFieldType.FIELD_TYPE_INT:
                case VWFieldType.FIELD_TYPE_FLOAT:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            default:
                throwBadOperandTypes();
                break;
            }
        }
    }

    /**
     * The key is the current table size, so in an empty table the first message gets key 0 and the
     * next key 1; entries already placed by the caller shift the numbering on.
     */
    void addError(VWString theMessage) {
        bGotError = true;
        theYaccErrors.put(new Integer(theYaccErrors.size()), theMessage);
    }

    /**
     * Records a message rather than raising an exception, so checking continues after a mismatch;
     * the message includes the lexer's offset at the moment of the first report only.
     */
    void throwBadOperandTypes() {
        if (!bAlreadyGotBadOperand) {
            VWString theMessage = new VWString("vw.api.VWExprEmitBadOperand",
                                               "Got a bad type for operand(s) in the expression.   Offset: {0}",
                                               new Integer(myLexer.fn_getLineOffset()));

            addError(theMessage);
            bAlreadyGotBadOperand = true;
        }
    }

    /**
     * Produces no code; it only returns the opcode's numeric value.
     */
    int emit(VWOpCode opCode) {
        return opCode.getOpCodeValue();
    }

    /**
     * Requires an exact type match, except that a string slot also takes a participant or
     * attachment; an unknown found type gets no exemption in this method.
     */
    int emitType(VWOpCode opCode, int typeExpected, int typeFound) {
        if (typeFound != typeExpected) {
            switch (typeExpected) {
            case VWFieldType.FIELD_TYPE_STRING:

                if ((typeFound != VWFieldType.FIELD_TYPE_PARTICIPANT) && (typeFound != VWFieldType.FIELD_TYPE_ATTACHMENT)) {
                    throwBadOperandTypes();
                }

                break;
            default:
                throwBadOperandTypes();
                break;
            }
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Two-operand version of the exact-match check in which an unknown found type is excused;
     * either operand failing gives the single bad operand report.
     */
    int emitType2(VWOpCode opCode, int typeExpected1, int typeFound1,
                  int typeExpected2, int typeFound2) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Strict check with no exemptions: any difference, including UnknownDataType, is reported.
     */
    public void checkType(int typeExpected, int typeFound) {
        if (typeFound != typeExpected) {
            throwBadOperandTypes();
        }
    }

    /**
     * Treats string, attachment and participant as one string-like family; true only when both
     * operands belong to it, so STRING with PARTICIPANT is true and STRING with INT is false.
     */
    boolean bothStrings(int type1, int type2) {
        if (((type1 == VWFieldType.FIELD_TYPE_STRING) ||
             (type1 == VWFieldType.FIELD_TYPE_ATTACHMENT) ||
             (type1 == VWFieldType.FIELD_TYPE_PARTICIPANT)) &&
            ((type2 == VWFieldType.FIELD_TYPE_STRING) ||
             (type2 == VWFieldType.FIELD_TYPE_ATTACHMENT) ||
             (type2 == VWFieldType.FIELD_TYPE_PARTICIPANT))) {
            return true;
        }

        return false;
    }

    /**
     * Three-operand form of emitType2, with the same rule that unknown found types are excused.
     */
    int emitType3(VWOpCode opCode, int typeExpected1, int typeFound1,
                  int typeExpected2, int typeFound2, int typeExpected3,
                  int typeFound3) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != VWOpCode.UnknownDataType)) ||
            ((typeFound3 != typeExpected3) &&
             (typeFound3 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * A string literal's type does not depend on its text.
     */
    public int emitStringLit(String text) {
        return VWFieldType.FIELD_TYPE_STRING;
    }

    /**
     * Only the found type is checked, against the numeric kinds; the expected type is not
     * compared.
     */
    int emitNumericConvertType(VWOpCode opCode, int typeExpected, int typeFound) {
        checkNumericType(typeFound);

        return opCode.getOpCodeValue();
    }

    /**
     * Each found type must be integer, float or unknown; any of them failing gives the one bad
     * operand report.
     */
    int emitNumericConvertType2(VWOpCode opCode, int typeExpected1,
                                int typeFound1, int typeExpected2,
                                int typeFound2) {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);

        return opCode.getOpCodeValue();
    }

    /**
     * Same rule as the two-operand form, applied to three operands.
     */
    int emitNumericConvertType3(VWOpCode opCode, int typeExpected1,
                                int typeFound1, int typeExpected2,
                                int typeFound2, int typeExpected3,
                                int typeFound3) {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);
        checkNumericType(typeFound3);

        return opCode.getOpCodeValue();
    }

    /**
     * Runs the best-type check only for its error reporting and returns the opcode value instead
     * of the combined type.
     */
    int emitBestResult2(VWOpCode opCode, int type1, int type2) {
        emitBestType2(opCode, type1, type2);
        return opCode.getOpCodeValue();
    }

    /**
     * Selects between two opcode forms for trim depending on whether the optional second operand
     * was supplied.
     */
    int emitTrim(int opCodeVal1, int opCodeVal2, int typeFound1,
                 int typeFound2) {
        //        Check the type of the expression for trim,
        //        first operand must be a string, second can be a string or omitted (-1)
        if (((typeFound1 != VWFieldType.FIELD_TYPE_STRING) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) &&
             (typeFound2 != VWOpCode.UnknownDataType) &&
             (typeFound2 != VWOpCode.DTNoType))) {
            throwBadOperandTypes();
        }

        // DTNoType means the second operand was omitted, so the single-operand opcode value is
        // chosen; any other value, even a reported mismatch, selects the two-operand form.
        VWOpCode opCode = new VWOpCode((typeFound2 == VWOpCode.DTNoType) ? opCodeVal1
                                                          : opCodeVal2);

        return opCode.getOpCodeValue();
    }

    /**
     * Checks a call whose second operand is optional: DTNoType for it is accepted like a match or
     * an unknown. The first opcode's value is returned in every case.
     */
    int emitOptType2(VWOpCode opCode1, VWOpCode opCode2, int typeExpected1,
                     int typeFound1, int typeExpected2, int typeFound2) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != VWOpCode.UnknownDataType) &&
             (typeFound2 != VWOpCode.DTNoType))) {
            throwBadOperandTypes();
        }

        return opCode1.getOpCodeValue();
    }

    /**
     * The first operand may be a time or a string, or unknown; the second must match its expected
     * type unless it is unknown or omitted.
     */
    int emitOptTimeType2(VWOpCode opCode1, VWOpCode opCode2, int typeFound1,
                         int typeExpected2, int typeFound2) {
        if ((((typeFound1 != VWFieldType.FIELD_TYPE_TIME) &&
              (typeFound1 != VWOpCode.UnknownDataType) &&
              (typeFound1 != VWFieldType.FIELD_TYPE_STRING)) ||
             ((typeFound2 != typeExpected2) &&
              (typeFound2 != VWOpCode.UnknownDataType) &&
              (typeFound2 != VWOpCode.DTNoType)))) {
            throwBadOperandTypes();
        }

        return opCode1.getOpCodeValue();
    }

    /**
     * Both operands must be times or unknown; the second test covers two known types that differ.
     */
    int emitTime2(VWOpCode opCode, int typeFound1, int typeFound2) {
        if (((typeFound1 != VWFieldType.FIELD_TYPE_TIME) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != VWFieldType.FIELD_TYPE_TIME) &&
             (typeFound2 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        if ((typeFound1 != VWOpCode.UnknownDataType) &&
            (typeFound2 != VWOpCode.UnknownDataType) &&
            (typeFound1 != typeFound2)) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Checks a time operand combined with a numeric one and returns the opcode value.
     */
    int emitTimeNum2(VWOpCode opCode, int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != VWFieldType.FIELD_TYPE_TIME) &&
            (typeFound1 != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Same checks as emitTimeNum2, but returns the first operand's type, so a time-plus-number
     * result stays TIME, or UNKNOWN if the time side was unknown.
     */
    int emitDateTimeNum2(VWOpCode opCode, int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != VWFieldType.FIELD_TYPE_TIME) &&
            (typeFound1 != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return typeFound1;
    }

    /**
     * Any time or unknown argument gives an integer result.
     */
    int emitWeekDay(int typeFound) {
        if ((typeFound != VWFieldType.FIELD_TYPE_TIME) &&
            (typeFound != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_INT;
    }

    /**
     * The first two operands must be strings or unknown and the third numeric; the result is
     * STRING even after a reported mismatch.
     */
    int emitStrIns(int typeFound1, int typeFound2, int typeFound3) {
        checkNumericType(typeFound3);

        if (((typeFound1 != VWFieldType.FIELD_TYPE_STRING) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) &&
             (typeFound2 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_STRING;
    }

    /**
     * The length operand is optional: DTNoType skips its numeric check, while the position operand
     * is always checked.
     */
    int emitSubStr(int typeFound1, int typeFound2, int typeFound3) {
        checkNumericType(typeFound2);

        if (typeFound3 != VWOpCode.DTNoType) {
            checkNumericType(typeFound3);
        }

        if ((typeFound1 != VWFieldType.FIELD_TYPE_STRING) &&
            (typeFound1 != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_STRING;
    }

    /**
     * The string to repeat comes first and the numeric count second.
     */
    int emitRepeat(int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != VWFieldType.FIELD_TYPE_STRING) &&
            (typeFound1 != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_STRING;
    }

    /**
     * The optional second operand, a string or omitted, follows the numeric value being converted.
     */
    int emitNumberToString(int typeFound1, int typeFound2) {
        checkNumericType(typeFound1);

        if ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) &&
            (typeFound2 != VWOpCode.UnknownDataType) &&
            (typeFound2 != VWOpCode.DTNoType)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_STRING;
    }

    /**
     * Both dates must be times or unknown; the count returned is an integer.
     */
    int emitDaysBetween(int typeFound1, int typeFound2) {
        if (((typeFound1 != VWFieldType.FIELD_TYPE_TIME) &&
             (typeFound1 != VWOpCode.UnknownDataType)) ||
            ((typeFound2 != VWFieldType.FIELD_TYPE_TIME) &&
             (typeFound2 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        if ((typeFound1 != VWOpCode.UnknownDataType) &&
            (typeFound2 != VWOpCode.UnknownDataType) &&
            (typeFound1 != typeFound2)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_INT;
    }

    /**
     * The condition must be boolean or unknown; the returned 0 is not a type code.
     */
    int emitIf(int typeFound) {
        if ((typeFound != VWFieldType.FIELD_TYPE_BOOLEAN) &&
            (typeFound != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return 0;
    }

    /**
     * No jump offset is tracked; 0 is returned regardless of the offset passed.
     */
    int emitGoto(int ifOffset) {
        return 0;
    }

    /**
     * The conditional's result type combines its two branch types, so branches of INT and FLOAT
     * give FLOAT, and a string branch against an integer branch is reported.
     */
    int fixupGoto(int gotoOffset, int typeFound1, int typeFound2) {
        return findBestType(typeFound1, typeFound2);
    }

    /**
     * The field name argument must be a string expression; the result is BOOLEAN even after a
     * reported mismatch.
     */
    int emitFieldDefined1(int opCode, int type1) {
        if ((type1 != VWFieldType.FIELD_TYPE_STRING) &&
            (type1 != VWOpCode.UnknownDataType)) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_BOOLEAN;
    }

    /**
     * Accepted only when the first operand's type is unknown and the second is a string or
     * unknown; a known first type is always reported.
     */
    int emitFieldDefined2(int type1, int type2) {
        if ((type1 != VWOpCode.UnknownDataType) ||
            ((type2 != VWFieldType.FIELD_TYPE_STRING) &&
             (type2 != VWOpCode.UnknownDataType))) {
            throwBadOperandTypes();
        }

        return VWFieldType.FIELD_TYPE_BOOLEAN;
    }

    /**
     * Performs no operand checks; the result is BOOLEAN for any input.
     */
    int emitIsValid(int type1, int type2) {
        return VWFieldType.FIELD_TYPE_BOOLEAN;
    }

    /**
     * The environment value takes the second operand's type, with no checks on either operand.
     */
    int emitEnvField(int opCode, int type1, int type2) {
        return type2;
    }

    /**
     * Resolves an identifier's type. When field references are disallowed, or the name cannot be
     * resolved, it records an error, marks the token bad and returns UnknownDataType so enclosing
     * checks do not report it again.
     */
    int emitIdent(String name, boolean isAlt, boolean allowFieldNames)
                   throws VWException {
        int returnType = VWOpCode.DTNoType;

        // Check if field name references are allowed
        // for this expression
        if (!allowFieldNames) {
            bBadIdentToken = true;

            VWString theMessage = new VWString("vw.api.VWExprEmitIdentifierNotAllowed",
                                               "The expression contains an identifier, \"{0}\", possibly an attempt to reference another field, field references are not allowed in field initialization expressions.",
                                               name);
            addError(theMessage);
            returnType = VWOpCode.UnknownDataType;
        } else {
            // When getField throws a VWException, the name is tried against the fixed F_ system
            // field list below, ignoring case; an unmatched name is reported as invalid.
            try {
                // Now Get the type.
                if (theWFL != null) {
                    // A known field's own type is returned, with array fields converted to the
                    // matching array code; for example, a string array field yields
                    // ArrayTypeString.
                    VWFieldDefinition theField = theWFL.getField(name);

                    if (theField != null) {
                        returnType = theWFL.getField(name).getFieldType();

                        if (theWFL.getField(name).isArray()) {
                            returnType = getArrayType(returnType);
                        }
                    } else {
                        // Report invalid field name
                        bBadIdentToken = true;

                        VWString theMessage = new VWString("vw.api.VWExprEmitInvalidIdentifier",
                                                           "The field \"{0}\" in the expression is an invalid field name.",
                                                           name);
                        addError(theMessage);
                        returnType = VWOpCode.UnknownDataType;
                    }
                }
            }
            // Without a workflow definition returnType stays -1.
            catch (VWException e) {
                // Built-in F_ fields.
                if (name.equalsIgnoreCase("F_RESPONSECOUNT")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_RESPONSES")) {
                    // This system field is an integer array, so its array code is returned rather
                    // than INT.
                    returnType = getArrayType(VWFieldType.FIELD_TYPE_INT);
                } else if (name.equalsIgnoreCase("F_ORIGINATOR")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_STARTTIME")) {
                    returnType = VWFieldType.FIELD_TYPE_TIME;
                } else if (name.equalsIgnoreCase("F_SUBJECT")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_TIMEOUT")) {
                    returnType = VWFieldType.FIELD_TYPE_TIME;
                } else if (name.equalsIgnoreCase("F_TRACKERS")) {
                    // This system field is a participant array, so its array code is returned.
                    returnType = getArrayType(VWFieldType.FIELD_TYPE_PARTICIPANT);
                } else if (name.equalsIgnoreCase("F_WORKSPACEID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_LOCKED")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_LOCKMACHINE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_LOCKUSER")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_LOCKTIME")) {
                    returnType = VWFieldType.FIELD_TYPE_TIME;
                } else if (name.equalsIgnoreCase("F_BINDPENDING")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_BOUNDUSER")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_BOUNDMACHINE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_TAG")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_OPERATIONID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_WORKCLASSID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_QUEUEWPCLASSID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_ENQUEUETIME")) {
                    returnType = VWFieldType.FIELD_TYPE_TIME;
                } else if (name.equalsIgnoreCase("F_CREATETIME")) {
                    returnType = VWFieldType.FIELD_TYPE_TIME;
                } else if (name.equalsIgnoreCase("F_INSTRSHEETID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_WORKORDERID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_SORTORDER")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_SERVERID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_WOBNUM")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_UNIQUEID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_CLASS")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_OPERATION")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_WORKFLOWNUMBER")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_PARENTWOBNUM")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_SPLITLEG")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_TRACKERSTATUS")) {
                    returnType = VWFieldType.FIELD_TYPE_BOOLEAN;
                } else if (name.equalsIgnoreCase("F_OVERDUE")) {
                    returnType = VWFieldType.FIELD_TYPE_BOOLEAN;
                } else if (name.equalsIgnoreCase("F_RESPONSE")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else if (name.equalsIgnoreCase("F_TRANSFERUSER")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_STEPPROCID")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_MINMILESTONE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_MAXMILESTONE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_OCCURRENCE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_WFDEADLINE")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_WFREMINDER")) {
                    returnType = VWFieldType.FIELD_TYPE_INT;
                } else if (name.equalsIgnoreCase("F_COMMENT")) {
                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } else {
                    // Report invalid field name
                    bBadIdentToken = true;

                    // Reached only for a name that is neither a workflow field nor one of the
                    // listed system fields.
                    VWString theMessage = new VWString("vw.api.VWExprEmitInvalidIdentifier",
                                                       "The field \"{0}\" in the expression is an invalid field name.",
                                                       name);
                    addError(theMessage);
                    returnType = VWOpCode.UnknownDataType;
                }
            }
        }

        return returnType;
    }

    /**
     * Types a conversion of currentType to resultType. The dimension count must agree with whether
     * the source is an array. An array conversion checks the element types and returns the array
     * code of the target.
     */
    int emitConvert(int currentType, int resultType, boolean isConst,
                    int dimensions) {
        int result = resultType;
        int basicType = currentType;

        // Do some error checking.
        if (((dimensions == 0) && isArray(currentType)) ||
            ((dimensions > 0) && !isArray(currentType))) {
            // Raised when a scalar conversion is applied to an array or an array conversion to a
            // scalar; checking continues with the remaining steps.
            VWString theMessage = new VWString("vw.api.VWExprEmitBadConvert",
                                               "Got a bad convert type in expression.  Line: {0}  Offset: {1}",
                                               new Integer(myLexer.fn_getLineNumber()),
                                               new Integer(myLexer.fn_getLineOffset()));
            addError(theMessage);
        }

        // For example, converting ArrayTypeInteger to STRING with one dimension checks INT to
        // STRING and returns ArrayTypeString.
        if (dimensions > 0) {
            basicType = getBasicTypeForArray(currentType);
            result = getArrayType(resultType);
        }

        // Check that the conversion is allowed.
        try {
            // Only a failure carrying the bad-convert-type key is reported; a VWException with any
            // other key is dropped without a message.
            VWOpCode.checkConversion(basicType, resultType, isConst);
        } catch (VWException e) {
            String theKey = e.getKey();

            if (theKey.compareTo("vw.api.VWOpCodeBadConvertType") == 0) {
                VWString theMessage = new VWString("vw.api.VWExprEmitBadConvertTypeMessage",
                                                   "Invalid type: {0}",
                                                   e.getMessage());
                addError(theMessage);
            }
        }

        // The target type is returned even when an error was recorded, so type checking can
        // continue with the rest of the expression.
        return result;
    }

    /**
     * True only for the seven array codes; scalar types, UnknownDataType and DTNoType are not
     * arrays.
     */
    boolean isArray(int elemType) {
        if ((elemType == VWOpCode.ArrayTypeInteger) ||
            (elemType == VWOpCode.ArrayTypeBoolean) ||
            (elemType == VWOpCode.ArrayTypeString) ||
            (elemType == VWOpCode.ArrayTypeTime) ||
            (elemType == VWOpCode.ArrayTypeAttachment) ||
            (elemType == VWOpCode.ArrayTypeParticipant) ||
            (elemType == VWOpCode.ArrayTypeFloat)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An array code passes through unchanged, so repeated calls are harmless. Each scalar type
     * maps to its array code; any other value, such as UnknownDataType, is reported and returned
     * unchanged.
     */
    int getArrayType(int elemType) {
        int arrayType = elemType;

        if (isArray(arrayType)) {
            return arrayType;
        }

        switch (elemType) {
        case VWFieldType.FIELD_TYPE_INT:
            arrayType = VWOpCode.ArrayTypeInteger;
            break;
        case VWFieldType.FIELD_TYPE_STRING:
            arrayType = VWOpCode.ArrayTypeString;
            break;
        case VWFieldType.FIELD_TYPE_BOOLEAN:
            arrayType = VWOpCode.ArrayTypeBoolean;
            break;
        case VWFieldType.FIELD_TYPE_FLOAT:
            arrayType = VWOpCode.ArrayTypeFloat;
            break;
        case VWFieldType.FIELD_TYPE_TIME:
            arrayType = VWOpCode.ArrayTypeTime;
            break;
        case VWFieldType.FIELD_TYPE_ATTACHMENT:
            arrayType = VWOpCode.ArrayTypeAttachment;
            break;
        case VWFieldType.FIELD_TYPE_PARTICIPANT:
            arrayType = VWOpCode.ArrayTypeParticipant;
            break;
        default:
            VWString theMessage = new VWString("vw.api.VWExprEmitBadType",
                                               "Invalid field type.");
            addError(theMessage);
            break;
        }

        return arrayType;
    }

    /**
     * Inverse of getArrayType: an array code maps to its element type, and a non-array value is
     * returned as it is, without an error.
     */
    int getBasicTypeForArray(int arrayType) {
        int basicType = arrayType;

        if (!isArray(basicType)) {
            return basicType;
        }

        switch (arrayType) {
        case VWOpCode.ArrayTypeBoolean:
            basicType = VWFieldType.FIELD_TYPE_BOOLEAN;
            break;
        case VWOpCode.ArrayTypeTime:
            basicType = VWFieldType.FIELD_TYPE_TIME;
            break;
        case VWOpCode.ArrayTypeParticipant:
            basicType = VWFieldType.FIELD_TYPE_PARTICIPANT;
            break;
        case VWOpCode.ArrayTypeAttachment:
            basicType = VWFieldType.FIELD_TYPE_ATTACHMENT;
            break;
        case VWOpCode.ArrayTypeString:
            basicType = VWFieldType.FIELD_TYPE_STRING;
            break;
        case VWOpCode.ArrayTypeFloat:
            basicType = VWFieldType.FIELD_TYPE_FLOAT;
            break;
        case VWOpCode.ArrayTypeInteger:
            basicType = VWFieldType.FIELD_TYPE_INT;
            break;
        default:
            VWString theMessage = new VWString("vw.api.VWExprEmitBadType",
                                               "Invalid field type.");
            addError(theMessage);
            break;
        }

        return basicType;
    }

    /**
     * An array constant is typed by wrapping its element type, so INT elements give
     * ArrayTypeInteger.
     */
    int emitArrayConst(int elemType) {
        return getArrayType(elemType);
    }

    /**
     * Marks entry into a subscript expression; it must be matched by one emitEndSubScript.
     */
    void emitBeginSubScript() {
        theSubScriptDepth++;
    }

    /**
     * Reports a non-array base but carries on checking, and requires the index to be numeric or
     * unknown.
     */
    int emitSubscript(int arrayType, int subDataType) {
        if (!isArray(arrayType)) {
            VWString theMessage = new VWString("vw.api.VWExprNotArray",
                                               "Identifier must be an array.");
            addError(theMessage);
        }

        emitNumericConvertType(new VWOpCode(VWOpCode.SubScriptOpCode),
                               VWFieldType.FIELD_TYPE_INT, subDataType);

        // getArrayType returns an array code as it is, so an array operand yields its own array
        // code; a scalar base is mapped to its array code, or reported again if it has none.
        return getArrayType(arrayType);
    }

    /**
     * Closes the subscript nesting opened by emitBeginSubScript.
     */
    void emitEndSubScript() {
        theSubScriptDepth--;
    }
}
