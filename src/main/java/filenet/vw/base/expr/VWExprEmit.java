package filenet.vw.base.expr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;

import java.util.Hashtable;

/**
 * Type checks VW expressions for the expression compiler.
 */

public class VWExprEmit {
    Lexer myLexer = null;
    VWWorkflowDefinition theWFL = null;
    boolean bBadIdentToken = false;
    int theResultDataType;
    boolean theResultIsArray = false;

    //        Hold the expected field type of the result expression
    //        passed in from the compiler.
    int expectedFieldType = -1;
    /**
     * Set by addError and never cleared in this class; read through gotError.
     */
    boolean bGotError = false;
    boolean bAlreadyGotBadOperand = false;
    boolean tempResultType = false;
    int theSubScriptDepth;
    Hashtable theYaccErrors = null;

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
     * theResultIsArray must be taken from the raw code before the switch replaces an array code
     * with its base code. Example: -5 gives theResultIsArray true and theResultDataType 2.
     */
    public void setResultDataType(int resultType, boolean tempDataType) {
        theResultDataType = resultType;
        tempResultType = tempDataType;
        theResultIsArray = isArray(resultType);

        //        Filter out to base field type.
        switch (resultType) {
        case -9:
            theResultDataType = 4;
            break;
        case -8:
            theResultDataType = 16;
            break;
        case -7:
            theResultDataType = 64;
            break;
        case -6:
            theResultDataType = 32;
            break;
        case -5:
            theResultDataType = 2;
            break;
        case -4:
            theResultDataType = 8;
            break;
        case -3:
            theResultDataType = 1;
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
     * Combines two operand type codes and reports a bad-operand error when they don't pair. -2
     * matches anything and wins: if either code is -2 the result is -2, so one earlier error
     * doesn't set off more. An array code pairs with its base code (-9 with 4, -5 with 2, and so
     * on). The check is not symmetric: (64, 2) passes and returns 64, but (2, 64) is reported.
     */
    int findBestType(int type1, int type2) {
        int newType = type1;

        if (type2 == -2) {
            newType = type2;
        }

        if ((type1 != type2) &&
            (type1 != -2) && (type2 != -2)) {
            switch (type1) {
            case -9:
            case 4:
                switch (type2) {
                case -9:
                case 4:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -8:
            case 16:
                switch (type2) {
                case -8:
                case 16:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -7:
            case 64:
                switch (type2) {
                case -7:
                case -5:
                case 2:
                case 64:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -6:
            case 32:
                switch (type2) {
                case -6:
                case -5:
                case 2:
                case 32:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -5:
            case 2:
                switch (type2) {
                case -5:
                case 2:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -4:
            case 8:
                switch (type2) {
                case -4:
                case -3:
                case 1:
                case 8:
                    break;
                default:
                    throwBadOperandTypes();
                    break;
                }

                break;
            case -3:
            // Only the 1/-3 group gives way to the other operand, so (1, 8) and (8, 1) both return
            // 8. Every other passing pair returns type1, e.g. (-3, 8) returns 8 but (8, -3)
            // returns 8 and (-5, 2) returns -5.
            case 1:
                switch (type2) {
                case -4:
                case -3:
                case 1:
                case 8:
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

    int emitBestType2(VWOpCode opCode, int type1, int type2) {
        return findBestType(type1, type2);
    }

    int findBestNumericType(int type1, int type2) {
        checkNumericType(type1);

        return findBestType(type1, type2);
    }

    int emitBestNumericType2(VWOpCode opCode, int type1, int type2) {
        checkNumericType(type1);

        return emitBestType2(opCode, type1, type2);
    }

    int emitNumericType(VWOpCode opCode, int type1) {
        checkNumericType(type1);
        emit(opCode);

        return type1;
    }

    /**
     * Two code-2 operands (or -2) go straight through with op 24 and give 2, or -2 if either side
     * was -2. Any other pair must be numeric (1, 8 or -2), and the best type is taken from
     * findBestType, e.g. (1, 8) gives 8.
     */
    int emitAdd(int type1, int type2) {
        int resultType;

        if (((type1 == 2) ||
             (type1 == -2)) &&
            ((type2 == 2) ||
             (type2 == -2))) {
            emit(new VWOpCode(24));

            if ((type1 == -2) ||
                (type2 == -2)) {
                resultType = -2;
            } else {
                resultType = 2;
            }
        } else {
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new VWOpCode(24),
                                       type1, type2);
        }

        return resultType;
    }

    /**
     * Two code-16 operands give 1, e.g. (16, 16) returns 1. If one side is -2 the result is type1:
     * (16, -2) returns 16 and (-2, 16) returns -2. All other pairs must be numeric.
     */
    int emitSubtract(int type1, int type2) {
        int resultType;

        if (((type1 == 16) ||
             (type1 == -2)) &&
            ((type2 == 16) ||
             (type2 == -2)) &&
            ((type1 == type2) || (type1 == -2) ||
             (type2 == -2))) {
            emit(new VWOpCode(25));

            if ((type1 == -2) ||
                (type2 == -2)) {
                resultType = type1;
            } else {
                resultType = 1;
            }
        } else {
            checkNumericType(type1);
            checkNumericType(type2);
            resultType = emitBestType2(new VWOpCode(25),
                                       type1, type2);
        }

        return resultType;
    }

    void checkNumericType(int typeFound) {
        checkCompatibleType(1, typeFound);
    }

    /**
     * Only 1 and 8 stand in for each other; any other expected code needs an exact match or -2.
     * Array codes such as -3 fail the numeric check.
     */
    void checkCompatibleType(int typeExpected, int typeFound) {
        if ((typeFound != typeExpected) &&
            (typeFound != -2)) {
            switch (typeExpected) {
            case 1:
            case 8:

                switch (typeFound) {
                case 1:
                case 8:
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

    void addError(VWString theMessage) {
        bGotError = true;
        // The key is the current size, so each message gets the next number after 0..size-1.
        // theYaccErrors must be set through the constructor or setYaccErrors first; the
        // no-argument constructor leaves it null.
        theYaccErrors.put(new Integer(theYaccErrors.size()), theMessage);
    }

    /**
     * Only the first bad-operand error is recorded for this instance; nothing in this class clears
     * the flag, so later mismatches add no more messages. myLexer must be set first, or building
     * the message fails.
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
     * Nothing is generated or stored here; only the opcode value is returned, so every emit call
     * is a type check only.
     */
    int emit(VWOpCode opCode) {
        return opCode.getOpCodeValue();
    }

    /**
     * When 2 is expected, 64 and 32 are also accepted. Any other expected code needs an exact
     * match.
     */
    int emitType(VWOpCode opCode, int typeExpected, int typeFound) {
        if (typeFound != typeExpected) {
            switch (typeExpected) {
            case 2:

                if ((typeFound != 64) && (typeFound != 32)) {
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
     * -2 in either slot is accepted, and at most one error is reported however many slots fail.
     */
    int emitType2(VWOpCode opCode, int typeExpected1, int typeFound1,
                  int typeExpected2, int typeFound2) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != -2))) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * An exact match is required here; -2 is not excused, unlike in the other checks.
     */
    public void checkType(int typeExpected, int typeFound) {
        if (typeFound != typeExpected) {
            throwBadOperandTypes();
        }
    }

    /**
     * Codes 2, 32 and 64 form one group here; array codes and -2 do not count.
     */
    boolean bothStrings(int type1, int type2) {
        if (((type1 == 2) ||
             (type1 == 32) ||
             (type1 == 64)) &&
            ((type2 == 2) ||
             (type2 == 32) ||
             (type2 == 64))) {
            return true;
        }

        return false;
    }

    int emitType3(VWOpCode opCode, int typeExpected1, int typeFound1,
                  int typeExpected2, int typeFound2, int typeExpected3,
                  int typeFound3) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != -2)) ||
            ((typeFound3 != typeExpected3) &&
             (typeFound3 != -2))) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Every literal is code 2, whatever the text.
     */
    public int emitStringLit(String text) {
        return 2;
    }

    int emitNumericConvertType(VWOpCode opCode, int typeExpected, int typeFound) {
        checkNumericType(typeFound);

        return opCode.getOpCodeValue();
    }

    int emitNumericConvertType2(VWOpCode opCode, int typeExpected1,
                                int typeFound1, int typeExpected2,
                                int typeFound2) {
        checkNumericType(typeFound1);
        checkNumericType(typeFound2);

        return opCode.getOpCodeValue();
    }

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
     * The operands are checked for compatibility, but the opcode value is returned instead of the
     * combined type.
     */
    int emitBestResult2(VWOpCode opCode, int type1, int type2) {
        emitBestType2(opCode, type1, type2);
        return opCode.getOpCodeValue();
    }

    int emitTrim(int opCodeVal1, int opCodeVal2, int typeFound1,
                 int typeFound2) {
        //        Check the type of the expression for trim,
        //        first operand must be a string, second can be a string or omitted (-1)
        if (((typeFound1 != 2) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != 2) &&
             (typeFound2 != -2) &&
             (typeFound2 != -1))) {
            throwBadOperandTypes();
        }

        // -1 means the second operand was omitted, which selects opCodeVal1; otherwise opCodeVal2
        // is used.
        VWOpCode opCode = new VWOpCode((typeFound2 == -1) ? opCodeVal1
                                                          : opCodeVal2);

        return opCode.getOpCodeValue();
    }

    int emitOptType2(VWOpCode opCode1, VWOpCode opCode2, int typeExpected1,
                     int typeFound1, int typeExpected2, int typeFound2) {
        if (((typeFound1 != typeExpected1) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != typeExpected2) &&
             (typeFound2 != -2) &&
             (typeFound2 != -1))) {
            throwBadOperandTypes();
        }

        return opCode1.getOpCodeValue();
    }

    /**
     * The first operand may be 16, 2 or -2. The second may be omitted (-1).
     */
    int emitOptTimeType2(VWOpCode opCode1, VWOpCode opCode2, int typeFound1,
                         int typeExpected2, int typeFound2) {
        if ((((typeFound1 != 16) &&
              (typeFound1 != -2) &&
              (typeFound1 != 2)) ||
             ((typeFound2 != typeExpected2) &&
              (typeFound2 != -2) &&
              (typeFound2 != -1)))) {
            throwBadOperandTypes();
        }

        return opCode1.getOpCodeValue();
    }

    /**
     * Both operands must be 16 or -2.
     */
    int emitTime2(VWOpCode opCode, int typeFound1, int typeFound2) {
        if (((typeFound1 != 16) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != 16) &&
             (typeFound2 != -2))) {
            throwBadOperandTypes();
        }

        if ((typeFound1 != -2) &&
            (typeFound2 != -2) &&
            (typeFound1 != typeFound2)) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    int emitTimeNum2(VWOpCode opCode, int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != 16) &&
            (typeFound1 != -2)) {
            throwBadOperandTypes();
        }

        return opCode.getOpCodeValue();
    }

    /**
     * Unlike emitTimeNum2, this returns the first operand's code, so a -2 there is passed on as
     * the result type.
     */
    int emitDateTimeNum2(VWOpCode opCode, int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != 16) &&
            (typeFound1 != -2)) {
            throwBadOperandTypes();
        }

        return typeFound1;
    }

    int emitWeekDay(int typeFound) {
        if ((typeFound != 16) &&
            (typeFound != -2)) {
            throwBadOperandTypes();
        }

        return 1;
    }

    int emitStrIns(int typeFound1, int typeFound2, int typeFound3) {
        checkNumericType(typeFound3);

        if (((typeFound1 != 2) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != 2) &&
             (typeFound2 != -2))) {
            throwBadOperandTypes();
        }

        return 2;
    }

    /**
     * The third operand is optional (-1); when present it must be numeric like the second.
     */
    int emitSubStr(int typeFound1, int typeFound2, int typeFound3) {
        checkNumericType(typeFound2);

        if (typeFound3 != -1) {
            checkNumericType(typeFound3);
        }

        if ((typeFound1 != 2) &&
            (typeFound1 != -2)) {
            throwBadOperandTypes();
        }

        return 2;
    }

    int emitRepeat(int typeFound1, int typeFound2) {
        checkNumericType(typeFound2);

        if ((typeFound1 != 2) &&
            (typeFound1 != -2)) {
            throwBadOperandTypes();
        }

        return 2;
    }

    /**
     * The second operand is optional (-1); when present it must be 2 or -2.
     */
    int emitNumberToString(int typeFound1, int typeFound2) {
        checkNumericType(typeFound1);

        if ((typeFound2 != 2) &&
            (typeFound2 != -2) &&
            (typeFound2 != -1)) {
            throwBadOperandTypes();
        }

        return 2;
    }

    /**
     * Both operands must be 16 or -2; the result is always 1.
     */
    int emitDaysBetween(int typeFound1, int typeFound2) {
        if (((typeFound1 != 16) &&
             (typeFound1 != -2)) ||
            ((typeFound2 != 16) &&
             (typeFound2 != -2))) {
            throwBadOperandTypes();
        }

        if ((typeFound1 != -2) &&
            (typeFound2 != -2) &&
            (typeFound1 != typeFound2)) {
            throwBadOperandTypes();
        }

        return 1;
    }

    /**
     * The condition must be 4 or -2.
     */
    int emitIf(int typeFound) {
        if ((typeFound != 4) &&
            (typeFound != -2)) {
            throwBadOperandTypes();
        }

        return 0;
    }

    int emitGoto(int ifOffset) {
        return 0;
    }

    /**
     * Both branch types are combined through findBestType, so the branch order affects which code
     * is returned and which pairs are reported.
     */
    int fixupGoto(int gotoOffset, int typeFound1, int typeFound2) {
        return findBestType(typeFound1, typeFound2);
    }

    int emitFieldDefined1(int opCode, int type1) {
        if ((type1 != 2) &&
            (type1 != -2)) {
            throwBadOperandTypes();
        }

        return 4;
    }

    int emitFieldDefined2(int type1, int type2) {
        if ((type1 != -2) ||
            ((type2 != 2) &&
             (type2 != -2))) {
            throwBadOperandTypes();
        }

        return 4;
    }

    int emitIsValid(int type1, int type2) {
        return 4;
    }

    int emitEnvField(int opCode, int type1, int type2) {
        return type2;
    }

    /**
     * Returns the field's type code, turned into its array code when the field is an array. It
     * returns -2 after reporting a disallowed or unknown name, and -1 when no workflow definition
     * is set.
     */
    int emitIdent(String name, boolean isAlt, boolean allowFieldNames)
                   throws VWException {
        int returnType = -1;

        // Check if field name references are allowed
        // for this expression
        if (!allowFieldNames) {
            bBadIdentToken = true;

            VWString theMessage = new VWString("vw.api.VWExprEmitIdentifierNotAllowed",
                                               "The expression contains an identifier, \"{0}\", possibly an attempt to reference another field, field references are not allowed in field initialization expressions.",
                                               name);
            addError(theMessage);
            returnType = -2;
        } else {
            try {
                // Now Get the type.
                if (theWFL != null) {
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
                        returnType = -2;
                    }
                }
            }
            // Without a workflow definition returnType stays -1.
            catch (VWException e) {
                // Built-in F_ fields.
                if (name.equalsIgnoreCase("F_RESPONSECOUNT")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_RESPONSES")) {
                    returnType = getArrayType(1);
                } else if (name.equalsIgnoreCase("F_ORIGINATOR")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_STARTTIME")) {
                    returnType = 16;
                } else if (name.equalsIgnoreCase("F_SUBJECT")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_TIMEOUT")) {
                    returnType = 16;
                } else if (name.equalsIgnoreCase("F_TRACKERS")) {
                    returnType = getArrayType(64);
                } else if (name.equalsIgnoreCase("F_WORKSPACEID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_LOCKED")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_LOCKMACHINE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_LOCKUSER")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_LOCKTIME")) {
                    returnType = 16;
                } else if (name.equalsIgnoreCase("F_BINDPENDING")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_BOUNDUSER")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_BOUNDMACHINE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_TAG")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_OPERATIONID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_WORKCLASSID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_QUEUEWPCLASSID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_ENQUEUETIME")) {
                    returnType = 16;
                } else if (name.equalsIgnoreCase("F_CREATETIME")) {
                    returnType = 16;
                } else if (name.equalsIgnoreCase("F_INSTRSHEETID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_WORKORDERID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_SORTORDER")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_SERVERID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_WOBNUM")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_UNIQUEID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_CLASS")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_OPERATION")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_WORKFLOWNUMBER")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_PARENTWOBNUM")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_SPLITLEG")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_TRACKERSTATUS")) {
                    returnType = 4;
                } else if (name.equalsIgnoreCase("F_OVERDUE")) {
                    returnType = 4;
                } else if (name.equalsIgnoreCase("F_RESPONSE")) {
                    returnType = 2;
                } else if (name.equalsIgnoreCase("F_TRANSFERUSER")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_STEPPROCID")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_MINMILESTONE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_MAXMILESTONE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_OCCURRENCE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_WFDEADLINE")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_WFREMINDER")) {
                    returnType = 1;
                } else if (name.equalsIgnoreCase("F_COMMENT")) {
                    returnType = 2;
                } else {
                    // Report invalid field name
                    bBadIdentToken = true;

                    VWString theMessage = new VWString("vw.api.VWExprEmitInvalidIdentifier",
                                                       "The field \"{0}\" in the expression is an invalid field name.",
                                                       name);
                    addError(theMessage);
                    returnType = -2;
                }
            }
        }

        return returnType;
    }

    /**
     * A dimension count that disagrees with the array state of currentType is reported, but
     * checking goes on. With dimensions > 0 the element code is checked and the array form of
     * resultType is returned. Example: (-3, 8, false, 1) checks 1 to 8 and returns -4.
     */
    int emitConvert(int currentType, int resultType, boolean isConst,
                    int dimensions) {
        int result = resultType;
        int basicType = currentType;

        // Do some error checking.
        if (((dimensions == 0) && isArray(currentType)) ||
            ((dimensions > 0) && !isArray(currentType))) {
            VWString theMessage = new VWString("vw.api.VWExprEmitBadConvert",
                                               "Got a bad convert type in expression.  Line: {0}  Offset: {1}",
                                               new Integer(myLexer.fn_getLineNumber()),
                                               new Integer(myLexer.fn_getLineOffset()));
            addError(theMessage);
        }

        if (dimensions > 0) {
            basicType = getBasicTypeForArray(currentType);
            result = getArrayType(resultType);
        }

        // Check that the conversion is allowed.
        try {
            VWOpCode.checkConversion(basicType, resultType, isConst);
        } catch (VWException e) {
            String theKey = e.getKey();

            // Only the bad-convert-type key becomes a message. Any other VWException from
            // checkConversion is dropped and the result is still returned.
            if (theKey.compareTo("vw.api.VWOpCodeBadConvertType") == 0) {
                VWString theMessage = new VWString("vw.api.VWExprEmitBadConvertTypeMessage",
                                                   "Invalid type: {0}",
                                                   e.getMessage());
                addError(theMessage);
            }
        }

        return result;
    }

    /**
     * Exactly the seven codes -3 to -9 are arrays. The markers -1 and -2 are not.
     */
    boolean isArray(int elemType) {
        if ((elemType == -3) ||
            (elemType == -9) ||
            (elemType == -5) ||
            (elemType == -8) ||
            (elemType == -6) ||
            (elemType == -7) ||
            (elemType == -4)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Array codes come back unchanged, so calling this twice is harmless. Example: 2 gives -5. A
     * code with no array form, including -1 and -2, is reported and returned as is.
     */
    int getArrayType(int elemType) {
        int arrayType = elemType;

        if (isArray(arrayType)) {
            return arrayType;
        }

        switch (elemType) {
        case 1:
            arrayType = -3;
            break;
        case 2:
            arrayType = -5;
            break;
        case 4:
            arrayType = -9;
            break;
        case 8:
            arrayType = -4;
            break;
        case 16:
            arrayType = -8;
            break;
        case 32:
            arrayType = -6;
            break;
        case 64:
            arrayType = -7;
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
     * Inverse of getArrayType. A non-array code comes back unchanged without an error, e.g. -4
     * gives 8 and 8 gives 8.
     */
    int getBasicTypeForArray(int arrayType) {
        int basicType = arrayType;

        if (!isArray(basicType)) {
            return basicType;
        }

        switch (arrayType) {
        case -9:
            basicType = 4;
            break;
        case -8:
            basicType = 16;
            break;
        case -7:
            basicType = 64;
            break;
        case -6:
            basicType = 32;
            break;
        case -5:
            basicType = 2;
            break;
        case -4:
            basicType = 8;
            break;
        case -3:
            basicType = 1;
            break;
        default:
            VWString theMessage = new VWString("vw.api.VWExprEmitBadType",
                                               "Invalid field type.");
            addError(theMessage);
            break;
        }

        return basicType;
    }

    int emitArrayConst(int elemType) {
        return getArrayType(elemType);
    }

    /**
     * Only counts nesting depth; every begin must be paired with emitEndSubScript.
     */
    void emitBeginSubScript() {
        theSubScriptDepth++;
    }

    /**
     * The subscript must be numeric; a non-array base is reported, but checking goes on.
     */
    int emitSubscript(int arrayType, int subDataType) {
        if (!isArray(arrayType)) {
            VWString theMessage = new VWString("vw.api.VWExprNotArray",
                                               "Identifier must be an array.");
            addError(theMessage);
        }

        emitNumericConvertType(new VWOpCode(14),
                               1, subDataType);

        return getArrayType(arrayType);
    }

    void emitEndSubScript() {
        theSubScriptDepth--;
    }
}
