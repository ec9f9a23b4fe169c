/*
 * Checks an expression by recursive descent, one private method per precedence level, each
 * returning the field type its part of the expression yields so the caller can check and combine
 * types bottom-up. parseVWExpr is the only entry point: it builds a parser over a Lexer and a
 * VWExprEmit that share one error table, runs parseStatement, then compares the result type with
 * the expected one. Type problems are recorded through the emitter and the parse goes on, while
 * syntax problems are recorded and then end the parse by throwing SyntaxError. The shared state is
 * the current token, the constant flag and the lexer's error mark.
 */
package filenet.vw.base.expr;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <code>VWParser</code> checks expressions against the fields of a workflow definition: it parses
 * the text and, through <code>VWExprEmit</code> of this package, works out and checks the types,
 * without emitting op codes.  It repeats the parser of filenet.vw.base.exprcomp.VWExpr (the fuller
 * copy, which also compiles and evaluates) for the older language: no distribution, element,
 * xml-encoding or property functions.
 * <p>
 * The language, from the loosest binding to the tightest:
 * <pre>
 *   a or b          a and b          not a
 *   a = b   a &lt;&gt; b (or !=)   a &lt; b   a &gt; b   a &lt;= b   a &gt;= b
 *   a + b   a - b   (+ also joins strings; time - time gives seconds)
 *   a * b   a / b   (integer / integer stays integer)
 *   -a
 *   12   1.5   1e100   "text"   'text'   true   false   null   (a)
 *   field   $field (from the alternate fields)   field[index] (0 is the first element)
 *   {a, b, c} (an array)   function(arguments)
 * </pre>
 * A whole expression may also be written as <code>:=field</code> or <code>:=field[index]</code>
 * (a reference, the target of an assignment),
 * or as <code>::type;expression</code> (the expression converted to the type, e.g.
 * <code>::integer;1.0</code>; <code>::integer[];...</code> converts an array).
 * Type names: integer (int), float, string, boolean, time, attachment, participant, xml, guid.
 * <p>
 * Functions: abs int mod min max random bitand bitor bitnot err_encode len upper lower trim ltrim
 * rtrim substr strins strloc translate repeat inset substitute isnumber isdate istime hex
 * numbertostring timetostring datetostring stringtotime stringtodate addseconds addminutes
 * addhours adddays addmonths addyears daysbetween secondsbetween weekday systemdate systemtime
 * userid isnull fielddefined altfielddefined if convert isvalid sizeof.  Keywords and function names may be written in any
 * case; field names are matched exactly.
 */
public class VWParser
{
   /** Trace the parse? */
   private static boolean bDebug = false;

   /**
    * Created per call with the expression text; the emitter is given the same lexer, so its token
    * position and mark are what error messages report.
    */
   private Lexer theLexer;
   /**
    * Receives every operand type and returns the combined type; it also holds the error table
    * passed in by parseVWExpr.
    */
   private VWExprEmit theEmitter;
   /**
    * Handed to emitIdent with every identifier, so the emitter can refuse field names when this is
    * false.
    */
   private boolean bAllowFieldNames;
   /**
    * The lexer code of the token being looked at; only next() changes it, so each parse method
    * starts with its first token already loaded.
    */
   private int theToken;
   /** Was the expression just parsed a constant? */
   private boolean bConst = false;

   /** Thrown to stop the parse at the first syntax error (already recorded). */
   private static class SyntaxError extends Exception
   {
      /**
       * Carries no detail: the message is in the error table before this is thrown, so catchers
       * only need to stop parsing.
       */
      SyntaxError()
      {
         super("syntax error");
      }
   }

   /**
    * Private so that parseVWExpr is the only way in; the lexer must exist before the emitter
    * because the emitter is built on it.
    */
   private VWParser(String expr, VWWorkflowDefinition theWorkflow, boolean allowFieldNames, Hashtable errors)
   {
      theLexer = new Lexer(expr);
      bAllowFieldNames = allowFieldNames;
      theEmitter = new VWExprEmit(theWorkflow, theLexer, errors);
   }

   /**
    * Checks an expression over the fields of a workflow definition.
    *
    * @param expr              The expression text.
    * @param theWorkflow       The workflow definition whose fields identifiers name.
    * @param expectedType      The field type the expression must have (-1: any).
    * @param expectedIsArray   true if it must be an array of that type.
    * @param allowFieldNames   false to refuse every field name (field initial values).
    * @return null when the expression is right, else its error messages.
    */
   public static String[] parseVWExpr(String expr, VWWorkflowDefinition theWorkflow, int expectedType,
                                      boolean expectedIsArray, boolean allowFieldNames)
   {
      // One table serves the whole check: the emitter adds type errors to it and syntax errors go
      // in through addError too.
      Hashtable errors = new Hashtable();

      // A new parser per call, so no token, mark or constant flag carries over between
      // expressions.
      VWParser theParser = new VWParser(expr, theWorkflow, allowFieldNames, errors);
      try {
         int resultType = theParser.parseStatement();
         // Skipped when an error is already recorded, so a broken expression does not also get a
         // type mismatch message; the type returned by findBestType is not used, only the errors
         // it records.
         if (expectedType != -1 && !theParser.theEmitter.gotError()) {
            // For an array target the expected type is first turned into its array type, so an
            // array result is matched against, say, the integer array type rather than plain
            // integer.
            int wanted = expectedIsArray ? theParser.theEmitter.getArrayType(expectedType) : expectedType;
            theParser.theEmitter.findBestType(wanted, resultType);
         }
      }
      catch (SyntaxError e) {
         // recorded already
      }
      catch (Exception e) {
         theParser.theEmitter.addError(new VWString("vw.api.VWExprCompileFailed",
                                                    "The expression could not be compiled: {0}", e.toString()));
      }

      // An empty table means no syntax or type error, and callers read null as success.
      if (errors.isEmpty())
         return null;
      // The messages are read under Integer keys 0 up to size-1, in that order, and each is turned
      // into a string.
      String[] result = new String[errors.size()];
      for (int i = 0; i < result.length; i++) {
         Object theMessage = errors.get(Integer.valueOf(i));
         result[i] = String.valueOf(theMessage);
      }
      return result;
   }

   /////////////////////////////////////////////////////////
   // Statements
   /////////////////////////////////////////////////////////

   /**
    * statement := ':=' reference | '::' type ['[' ']'] ';' expression | expression
    */
   private int parseStatement() throws Exception
   {
      int resultType;
      // Loads the first token; each parse method expects the current token to be set before it
      // runs.
      next();
      // ':=' makes the whole expression a reference: only an optionally indexed field may follow,
      // not a general expression.
      if (theToken == Lexer.ASSIGN) {
         next();
         resultType = parseReference();
      }
      else if (theToken == Lexer.CONVERT) {
         next();
         // The type name comes before the optional '[]', so '::integer[];x' gives newType integer
         // with dimensions 1.
         int newType = parseTypeName();
         int dimensions = 0;
         if (theToken == Lexer.LBRACKET) {
            next();
            expect(Lexer.RBRACKET, "']'");
            dimensions = 1;
         }
         expect(Lexer.SEMICOLON, "';'");
         int type = parseExpression();
         // bConst still holds the flag set by the expression just parsed, so '::integer;1.0' is
         // converted as a constant and '::integer;a' is not.
         resultType = theEmitter.emitConvert(type, newType, bConst, dimensions);
      }
      else
         resultType = parseExpression();

      // Catches input left over when a lower level stopped early: for 'a < b < c' parseComparison
      // handles only 'a < b', and the second '<' is reported here.
      if (theToken != Lexer.EOF)
         syntaxError("unexpected " + describeToken() + " after the end of the expression");

      // Reached only when no syntax error was thrown; type errors may still be in the table.
      theEmitter.setResultDataType(resultType, false);
      trace("result type " + resultType);
      return resultType;
   }

   /**
    * reference := ['$'] identifier ['[' expression ']']
    */
   private int parseReference() throws Exception
   {
      // A leading '$' selects the alternate fields for the name that follows.
      boolean isAlt = false;
      if (theToken == Lexer.DOLLAR) {
         isAlt = true;
         next();
      }
      if (theToken != Lexer.IDENT)
         syntaxError("a field name must follow ':='");
      String name = theLexer.fn_getTokenText();
      // Unlike parseFieldValue, no ValueOpCode is emitted, since a reference names the field to
      // assign to, not its value.
      int type = theEmitter.emitIdent(name, isAlt, bAllowFieldNames);
      next();
      boolean isIndexed = false;
      // With an index the type becomes the element type of the array, so ':=names[0]' on a string
      // array yields string.
      if (theToken == Lexer.LBRACKET) {
         isIndexed = true;
         next();
         theEmitter.emitBeginSubScript();
         int subType = parseExpression();
         expect(Lexer.RBRACKET, "']'");
         // emitSubscript checks the field and index types, and getBasicTypeForArray takes the
         // element type from its result.
         type = theEmitter.getBasicTypeForArray(theEmitter.emitSubscript(type, subType));
         theEmitter.emitEndSubScript();
      }
      return type;
   }

   /////////////////////////////////////////////////////////
   // Expressions
   /////////////////////////////////////////////////////////

   private int parseExpression() throws Exception
   {
      return parseOr();
   }

   private int parseOr() throws Exception
   {
      // Each level first parses its tighter level, so 'a or b and c' reads as 'a or (b and c)':
      // parseAnd consumes 'b and c' before this loop sees another 'or'.
      int type = parseAnd();
      while (isKeyword("or")) {
         // Taken before next() so the position is the operator's; the operand's own tokens move
         // the lexer on.
         int[] pos = position();
         next();
         int type2 = parseAnd();
         // Set only after the right operand is parsed, because next() clears the mark on every
         // token; placed just before the emit, the mark points any type error at this 'or'.
         mark(pos);
         type = theEmitter.emitType2(new VWOpCode(VWOpCode.OrOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type, VWFieldType.FIELD_TYPE_BOOLEAN, type2);
         bConst = false;
      }
      return type;
   }

   private int parseAnd() throws Exception
   {
      int type = parseNot();
      while (isKeyword("and")) {
         int[] pos = position();
         next();
         int type2 = parseNot();
         mark(pos);
         type = theEmitter.emitType2(new VWOpCode(VWOpCode.AndOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type, VWFieldType.FIELD_TYPE_BOOLEAN, type2);
         bConst = false;
      }
      return type;
   }

   private int parseNot() throws Exception
   {
      // 'not' is matched in any case and recurses on itself, so 'not not a' is allowed; its
      // operand is checked to be boolean.
      if (isKeyword("not")) {
         int[] pos = position();
         next();
         // The operand binds tighter than and/or but looser than comparisons: 'not a = b' reads as
         // 'not (a = b)'.
         int type = parseNot();
         bConst = false;
         mark(pos);
         return theEmitter.emitType(new VWOpCode(VWOpCode.NotOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type);
      }
      return parseComparison();
   }

   private int parseComparison() throws Exception
   {
      int type = parseAdditive();
      int opCode;
      // No loop here: at most one comparison per level, so chained comparisons leave the second
      // operator to be reported as unexpected at the end of the statement.
      switch (theToken)
      {
         case Lexer.EQ: opCode = VWOpCode.EQOpCode; break;
         case Lexer.NE: opCode = VWOpCode.NEOpCode; break;
         case Lexer.LT: opCode = VWOpCode.LTOpCode; break;
         case Lexer.GT: opCode = VWOpCode.GTOpCode; break;
         case Lexer.LE: opCode = VWOpCode.LEOpCode; break;
         case Lexer.GE: opCode = VWOpCode.GEOpCode; break;
         default:
            return type;
      }
      int[] pos = position();
      next();
      // Both sides are parsed at the additive level, so 'a + 1 > b' compares the sum.
      int type2 = parseAdditive();
      bConst = false;
      mark(pos);
      return theEmitter.emitBestResult2(new VWOpCode(opCode), type, type2);
   }

   private int parseAdditive() throws Exception
   {
      int type = parseMultiplicative();
      // The loop makes + and - left-associative: 'a - b + c' is '(a - b) + c', with the type of
      // each step fed into the next.
      while (theToken == Lexer.PLUS || theToken == Lexer.MINUS) {
         boolean isAdd = (theToken == Lexer.PLUS);
         int[] pos = position();
         next();
         int type2 = parseMultiplicative();
         mark(pos);
         type = isAdd ? theEmitter.emitAdd(type, type2) : theEmitter.emitSubtract(type, type2);
         bConst = false;
      }
      return type;
   }

   private int parseMultiplicative() throws Exception
   {
      int type = parseUnary();
      // Likewise left-associative: 'a / b * c' is '(a / b) * c'.
      while (theToken == Lexer.STAR || theToken == Lexer.SLASH) {
         int opCode = (theToken == Lexer.STAR) ? VWOpCode.MultiplyOpCode : VWOpCode.DivideOpCode;
         int[] pos = position();
         next();
         int type2 = parseUnary();
         mark(pos);
         type = theEmitter.emitBestNumericType2(new VWOpCode(opCode), type, type2);
         // The right operand is checked to be numeric again after the combined type is worked out.
         theEmitter.checkNumericType(type2);
         bConst = false;
      }
      return type;
   }

   private int parseUnary() throws Exception
   {
      // A unary minus recurses, so '--1' is allowed; bConst is left as the operand set it, so '-1'
      // still counts as a constant for convert.
      if (theToken == Lexer.MINUS) {
         int[] pos = position();
         next();
         int type = parseUnary();
         mark(pos);
         return theEmitter.emitNumericType(new VWOpCode(VWOpCode.NegateOpCode), type);
      }
      // A unary plus emits nothing; it only checks that its operand is numeric and passes the
      // operand's type through unchanged.
      if (theToken == Lexer.PLUS) {
         int[] pos = position();
         next();
         int type = parseUnary();
         mark(pos);
         theEmitter.checkNumericType(type);
         return type;
      }
      return parsePrimary();
   }

   private int parsePrimary() throws Exception
   {
      int type;
      switch (theToken)
      {
         // Number literals give their type straight away; nothing is emitted for the value, since
         // only types matter in this check.
         case Lexer.INTLIT:
            type = VWFieldType.FIELD_TYPE_INT;
            next();
            bConst = true;
            return type;

         case Lexer.DBLLIT:
            type = VWFieldType.FIELD_TYPE_FLOAT;
            next();
            bConst = true;
            return type;

         // The token value, not its text, goes to the emitter, so the type comes from the string's
         // content rather than from its quotes.
         case Lexer.STRLIT:
            type = theEmitter.emitStringLit((String)theLexer.fn_getTokenValue());
            next();
            bConst = true;
            return type;

         // Parentheses only group: the inner type and constant flag pass through, so '(1)' is
         // still a constant.
         case Lexer.LPAREN:
            next();
            type = parseExpression();
            expect(Lexer.RPAREN, "')'");
            return type;

         case Lexer.LBRACE:
            type = parseArrayConstant();
            bConst = false;
            return type;

         case Lexer.DOLLAR:
            next();
            if (theToken != Lexer.IDENT)
               syntaxError("a field name must follow '$'");
            type = parseFieldValue(true);
            bConst = false;
            return type;

         // true, false and null are matched after lowercasing, so a field spelled 'True' or 'NULL'
         // can never be read as a field here.
         case Lexer.IDENT:
         {
            String lname = theLexer.fn_getTokenText().toLowerCase();
            // Literal booleans are constants, which lets convert and '::' treat 'true' as one.
            if (lname.equals("true") || lname.equals("false")) {
               type = theEmitter.emit(new VWOpCode(lname.equals("true") ? VWOpCode.TrueOpCode : VWOpCode.FalseOpCode));
               next();
               bConst = true;
               return type;
            }
            if (lname.equals("null")) {
               type = theEmitter.emit(new VWOpCode(VWOpCode.NullFuncOpCode));
               next();
               bConst = true;
               return type;
            }
            // The choice between function and field is made by peeking the next input character
            // while the name is still the current token, so parseFunction can read the name as
            // written.
            if (theLexer.fn_peekChar() == '(') {
               type = parseFunction(lname);
               bConst = false;
               return type;
            }
            // Any other identifier is a field of the workflow, looked up by its exact name.
            type = parseFieldValue(false);
            bConst = false;
            return type;
         }

         // Covers operators or closing marks where an operand must start, for example the second
         // '*' in 'a * * b'.
         default:
            syntaxError("unexpected " + describeToken());
            // Never reached, since syntaxError always throws; it is there to satisfy the compiler.
            return VWOpCode.UnknownDataType;
      }
   }

   /**
    * field := identifier ['[' expression ']' | '.' property ['.' property]...]
    * The current token is the identifier.
    */
   private int parseFieldValue(boolean isAlt) throws Exception
   {
      String name = theLexer.fn_getTokenText();
      // The field is looked up before any index or property is read, so an unknown name is
      // reported even when an index follows.
      int type = theEmitter.emitIdent(name, isAlt, bAllowFieldNames);
      next();

      // With an index, the field's array type is replaced by its element type, as in
      // parseReference, with the value taken on both sides of the subscript.
      if (theToken == Lexer.LBRACKET) {
         next();
         // The array value is taken before the index expression is parsed.
         theEmitter.emit(new VWOpCode(VWOpCode.ValueOpCode));
         theEmitter.emitBeginSubScript();
         int subType = parseExpression();
         expect(Lexer.RBRACKET, "']'");
         type = theEmitter.getBasicTypeForArray(theEmitter.emitSubscript(type, subType));
         theEmitter.emitEndSubScript();
         theEmitter.emit(new VWOpCode(VWOpCode.ValueOpCode));
      }
      else if (theToken == Lexer.DOT) {
         // The whole dotted chain is consumed, so parsing can go on after it; 'a.b.c' collects [b,
         // c].
         ArrayList props = new ArrayList();
         while (theToken == Lexer.DOT) {
            next();
            if (theToken != Lexer.IDENT)
               syntaxError("a property name must follow '.'");
            props.add(theLexer.fn_getTokenText());
            next();
         }
         // Recorded as an error but not thrown, so the rest of the expression is still checked;
         // the unknown type then flows into whatever operator uses it.
         theEmitter.addError(new VWString("vw.api.VWExprPropertyNotSupported",
                                          "Properties ({0}) cannot be checked here.", props.toString()));
         type = VWOpCode.UnknownDataType;
         theEmitter.emit(new VWOpCode(VWOpCode.ValueOpCode));
      }
      else
         theEmitter.emit(new VWOpCode(VWOpCode.ValueOpCode));
      return type;
   }

   /**
    * array := '{' expression [',' expression]... '}'
    */
   private int parseArrayConstant() throws Exception
   {
      // Skips the '{'; the collection is emitted before any element so each AddToCollection has a
      // target.
      next();
      theEmitter.emit(new VWOpCode(VWOpCode.CreateCollectionOpCode));
      int elemType = VWOpCode.UnknownDataType;
      boolean first = true;
      // '{}' is allowed and leaves the element type unknown.
      if (theToken != Lexer.RBRACE) {
         for (;;) {
            int type = parseExpression();
            if (first)
               elemType = type;
            else {
               // Each later element is folded into the running element type, so a mismatch between
               // elements is reported by findBestType.
               elemType = theEmitter.findBestType(elemType, type);
            }
            theEmitter.emit(new VWOpCode(VWOpCode.AddToCollectionOpCode));
            first = false;
            if (theToken == Lexer.COMMA) {
               next();
               continue;
            }
            break;
         }
      }
      // Also catches a missing comma: '{1 2}' stops after 1 and finds 2 where '}' is expected.
      expect(Lexer.RBRACE, "'}'");
      return theEmitter.emitArrayConst(elemType);
   }

   /////////////////////////////////////////////////////////
   // Functions
   /////////////////////////////////////////////////////////

   /**
    * function := name '(' [argument [',' argument]...] ')'
    * The current token is the name.
    */
   private int parseFunction(String lname) throws Exception
   {
      // The position is taken while the function name is the current token, so argument-count and
      // unknown-function errors point at the name.
      int[] pos = position();
      try {
         return parseFunctionCall(lname, pos);
      }
      finally {
         // Runs even when a SyntaxError is thrown, so a mark set for this call never reaches later
         // tokens of the enclosing expression.
         theLexer.fn_clearMark();
      }
   }

   private int parseFunctionCall(String lname, int[] pos) throws Exception
   {
      String name = theLexer.fn_getTokenText();
      // The name text is kept as written for messages, while lname, already lowercased, drives the
      // dispatch.
      next();
      expect(Lexer.LPAREN, "'('");

      // functions whose arguments are not all plain expressions
      if (lname.equals("if")) {
         // if takes exactly three arguments, parsed and checked as condition, then-branch and
         // else-branch, with the emitter's offsets linking them.
         int condType = parseExpression();
         int ifOffset = theEmitter.emitIf(condType);
         expect(Lexer.COMMA, "','");
         int thenType = parseExpression();
         int gotoOffset = theEmitter.emitGoto(ifOffset);
         expect(Lexer.COMMA, "','");
         int elseType = parseExpression();
         expect(Lexer.RPAREN, "')'");
         int type = theEmitter.fixupGoto(gotoOffset, thenType, elseType);
         // an integer branch of a float conditional is made a float
         return type;
      }
      // The second argument is a type name, not an expression, so these two cannot go through the
      // general argument list.
      if (lname.equals("convert") || lname.equals("isvalid")) {
         int type = parseExpression();
         // Saved straight after the first argument, the one whose constancy convert needs, before
         // the type name is read.
         boolean isConst = bConst;
         expect(Lexer.COMMA, "','");
         int newType = parseTypeName();
         int dimensions = 0;
         if (theToken == Lexer.LBRACKET) {
            next();
            expect(Lexer.RBRACKET, "']'");
            dimensions = 1;
         }
         expect(Lexer.RPAREN, "')'");
         if (lname.equals("isvalid"))
            return theEmitter.emitIsValid(type, newType);
         return theEmitter.emitConvert(type, newType, isConst, dimensions);
      }
      // The argument must be an array field itself, not an expression; only one is accepted, and a
      // comma after it fails at the ')' check.
      if (lname.equals("sizeof")) {
         parseArrayFieldArgument();
         expect(Lexer.RPAREN, "')'");
         theEmitter.emit(new VWOpCode(VWOpCode.SizeOfFuncOpCode));
         return VWFieldType.FIELD_TYPE_INT;
      }
      // the others take expressions
      ArrayList args = new ArrayList();
      // An empty list gives zero arguments, which is what systemdate, systemtime and userid
      // require.
      if (theToken != Lexer.RPAREN) {
         for (;;) {
            args.add(Integer.valueOf(parseExpression()));
            if (theToken == Lexer.COMMA) {
               next();
               continue;
            }
            break;
         }
      }
      expect(Lexer.RPAREN, "')'");
      // Set after the arguments because their parsing cleared any earlier mark, so every check
      // below points at the function name.
      mark(pos);
      int n = args.size();
      // Missing trailing arguments are passed as DTNoType: for len("x"), n is 1 and a1, a2 and a3
      // are all DTNoType.
      int a0 = (n > 0) ? ((Integer)args.get(0)).intValue() : VWOpCode.DTNoType;
      int a1 = (n > 1) ? ((Integer)args.get(1)).intValue() : VWOpCode.DTNoType;
      int a2 = (n > 2) ? ((Integer)args.get(2)).intValue() : VWOpCode.DTNoType;
      int a3 = (n > 3) ? ((Integer)args.get(3)).intValue() : VWOpCode.DTNoType;

      // numbers
      if (lname.equals("abs")) {
         // Each branch checks the count before typing, so 'abs(1, 2)' fails with 'takes 1
         // argument(s), not 2' and no type is worked out.
         checkArgs(name, n, 1, 1);
         return theEmitter.emitNumericType(new VWOpCode(VWOpCode.AbsFuncOpCode), a0);
      }
      if (lname.equals("int")) {
         checkArgs(name, n, 1, 1);
         // The argument is converted to integer, and the result type is always integer, whatever
         // the argument type.
         theEmitter.emitNumericConvertType(new VWOpCode(VWOpCode.IntFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
         return VWFieldType.FIELD_TYPE_INT;
      }
      if (lname.equals("mod")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitBestNumericType2(new VWOpCode(VWOpCode.ModFuncOpCode), a0, a1);
      }
      if (lname.equals("max") || lname.equals("min")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitBestType2(new VWOpCode(lname.equals("max") ? VWOpCode.MaxFuncOpCode : VWOpCode.MinFuncOpCode), a0, a1);
      }
      if (lname.equals("random")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(VWOpCode.RandomFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
      }
      if (lname.equals("bitand") || lname.equals("bitor")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new VWOpCode(lname.equals("bitand") ? VWOpCode.BitAndFuncOpCode : VWOpCode.BitOrFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0, VWFieldType.FIELD_TYPE_INT, a1);
      }
      if (lname.equals("bitnot")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(VWOpCode.BitNotFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
      }
      if (lname.equals("err_encode")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new VWOpCode(VWOpCode.ErrorEncodeFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0, VWFieldType.FIELD_TYPE_INT, a1, VWFieldType.FIELD_TYPE_INT, a2);
      }

      // strings
      if (lname.equals("len")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(VWOpCode.LenFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("upper") || lname.equals("lower")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(lname.equals("upper") ? VWOpCode.UpperFuncOpCode : VWOpCode.LowerFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("trim")) {
         checkArgs(name, n, 1, 2);
         // trim, ltrim and rtrim take one or two arguments; both the one-argument and the
         // two-argument op codes are given, and a1 is DTNoType when the second is left out.
         return theEmitter.emitTrim(VWOpCode.Trim1FuncOpCode, VWOpCode.TrimFuncOpCode, a0, a1);
      }
      if (lname.equals("ltrim")) {
         checkArgs(name, n, 1, 2);
         return theEmitter.emitTrim(VWOpCode.LTrim1FuncOpCode, VWOpCode.LTrimFuncOpCode, a0, a1);
      }
      if (lname.equals("rtrim")) {
         checkArgs(name, n, 1, 2);
         return theEmitter.emitTrim(VWOpCode.RTrim1FuncOpCode, VWOpCode.RTrimFuncOpCode, a0, a1);
      }
      if (lname.equals("substr")) {
         checkArgs(name, n, 2, 3);
         // The third argument is optional, so a2 may be DTNoType here.
         return theEmitter.emitSubStr(a0, a1, a2);
      }
      if (lname.equals("strins")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitStrIns(a0, a1, a2);
      }
      if (lname.equals("strloc")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new VWOpCode(VWOpCode.StrLocFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("translate")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new VWOpCode(VWOpCode.TranslateFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1, VWFieldType.FIELD_TYPE_STRING, a2);
      }
      if (lname.equals("repeat")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitRepeat(a0, a1);
      }
      if (lname.equals("inset")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new VWOpCode(VWOpCode.InSetFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("substitute")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new VWOpCode(VWOpCode.SubstituteFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1, VWFieldType.FIELD_TYPE_STRING, a2);
      }
      if (lname.equals("isnumber")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(VWOpCode.IsNumberFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("isdate") || lname.equals("istime")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new VWOpCode(lname.equals("isdate") ? VWOpCode.IsDateFuncOpCode : VWOpCode.IsTimeFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("hex")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new VWOpCode(VWOpCode.HexFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("numbertostring")) {
         checkArgs(name, n, 1, 2);
         return theEmitter.emitNumberToString(a0, a1);
      }
      // times
      if (lname.equals("timetostring") || lname.equals("datetostring")) {
         checkArgs(name, n, 1, 2);
         // The second argument is optional; whatever the emitter returns, the result type of these
         // two is always string.
         theEmitter.emitOptTimeType2(new VWOpCode(lname.equals("timetostring") ? VWOpCode.TimeToStringFuncOpCode : VWOpCode.DateToStringFuncOpCode),
                                     new VWOpCode(VWOpCode.ConvertOpCode), a0, VWFieldType.FIELD_TYPE_STRING, a1);
         return VWFieldType.FIELD_TYPE_STRING;
      }
      if (lname.equals("stringtotime") || lname.equals("stringtodate")) {
         checkArgs(name, n, 1, 2);
         theEmitter.emitOptTimeType2(new VWOpCode(lname.equals("stringtotime") ? VWOpCode.StringToTimeFuncOpCode : VWOpCode.StringToDateFuncOpCode),
                                     new VWOpCode(VWOpCode.ConvertOpCode), a0, VWFieldType.FIELD_TYPE_STRING, a1);
         return VWFieldType.FIELD_TYPE_TIME;
      }
      if (lname.equals("addseconds") || lname.equals("addminutes") || lname.equals("addhours")) {
         checkArgs(name, n, 2, 2);
         int opCode = lname.equals("addseconds") ? VWOpCode.AddSecondsFuncOpCode :
                      lname.equals("addminutes") ? VWOpCode.AddMinutesFuncOpCode : VWOpCode.AddHoursFuncOpCode;
         // The three add functions differ only in op code and share the same argument checks.
         return theEmitter.emitTimeNum2(new VWOpCode(opCode), a0, a1);
      }
      if (lname.equals("adddays") || lname.equals("addmonths") || lname.equals("addyears")) {
         checkArgs(name, n, 2, 2);
         int opCode = lname.equals("adddays") ? VWOpCode.AddDaysFuncOpCode :
                      lname.equals("addmonths") ? VWOpCode.AddMonthsFuncOpCode : VWOpCode.AddYearsFuncOpCode;
         return theEmitter.emitDateTimeNum2(new VWOpCode(opCode), a0, a1);
      }
      if (lname.equals("daysbetween")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitDaysBetween(a0, a1);
      }
      if (lname.equals("secondsbetween")) {
         checkArgs(name, n, 2, 2);
         theEmitter.emitTime2(new VWOpCode(VWOpCode.SecondsBetweenFuncOpCode), a0, a1);
         return VWFieldType.FIELD_TYPE_INT;
      }
      if (lname.equals("weekday")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitWeekDay(a0);
      }
      if (lname.equals("systemdate") || lname.equals("systemtime")) {
         checkArgs(name, n, 0, 0);
         // The result type is whatever the emitter gives for the op code.
         return theEmitter.emit(new VWOpCode(lname.equals("systemdate") ? VWOpCode.SystemDateFuncOpCode : VWOpCode.SystemTimeFuncOpCode));
      }

      // environment and fields
      if (lname.equals("userid")) {
         checkArgs(name, n, 0, 0);
         return theEmitter.emit(new VWOpCode(VWOpCode.UserIdFuncOpCode));
      }
      if (lname.equals("isnull")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emit(new VWOpCode(VWOpCode.IsNullFuncOpCode));
      }
      if (lname.equals("fielddefined") || lname.equals("altfielddefined")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitFieldDefined1(lname.equals("fielddefined") ? VWOpCode.FieldDefined1FuncOpCode : VWOpCode.AltFieldDefinedFuncOpCode, a0);
      }

      // Reached only after the arguments parsed cleanly; names are matched in lowercase, so 'LEN'
      // and 'len' both work, but a misspelt name is reported only here.
      syntaxErrorAtMark("unknown function " + name);
      return VWOpCode.UnknownDataType;
   }

   /**
    * The array field argument of sizeof, elementcount, nextelement and arraytostring: the field
    * collection and name stay on the stack for the function, instead of the value.
    */
   private void parseArrayFieldArgument() throws Exception
   {
      // A '$' makes the array field one of the alternate fields.
      boolean isAlt = false;
      if (theToken == Lexer.DOLLAR) {
         isAlt = true;
         next();
      }
      if (theToken != Lexer.IDENT)
         syntaxError("the argument must be the name of an array field");
      // No ValueOpCode follows, unlike parseFieldValue, so the field itself is what the function
      // gets.
      int type = theEmitter.emitIdent(theLexer.fn_getTokenText(), isAlt, bAllowFieldNames);
      // Skipped when the type is unknown, so an undefined name is not reported a second time as
      // not being an array.
      if (type != VWOpCode.UnknownDataType && !theEmitter.isArray(type))
         theEmitter.addError(new VWString("vw.api.VWExprNotArray", "Identifier must be an array."));
      next();
   }

   /**
    * type := integer | int | float | string | boolean | time | attachment | participant | xml | guid
    */
   private int parseTypeName() throws Exception
   {
      // Type names are identifiers, so a keyword-like name passes the lexer and is judged below in
      // any case.
      if (theToken != Lexer.IDENT)
         syntaxError("a type name is expected");
      String lname = theLexer.fn_getTokenText().toLowerCase();
      int type;
      // 'integer' and 'int' give the same type.
      if (lname.equals("integer") || lname.equals("int"))
         type = VWFieldType.FIELD_TYPE_INT;
      else if (lname.equals("string"))
         type = VWFieldType.FIELD_TYPE_STRING;
      else if (lname.equals("boolean"))
         type = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (lname.equals("float"))
         type = VWFieldType.FIELD_TYPE_FLOAT;
      else if (lname.equals("time"))
         type = VWFieldType.FIELD_TYPE_TIME;
      else if (lname.equals("attachment"))
         type = VWFieldType.FIELD_TYPE_ATTACHMENT;
      else if (lname.equals("participant"))
         type = VWFieldType.FIELD_TYPE_PARTICIPANT;
      else if (lname.equals("xml"))
         type = VWFieldType.FIELD_TYPE_XML;
      else if (lname.equals("guid"))
         type = VWFieldType.FIELD_TYPE_GUID;
      else {
         // Thrown before next(), so the error points at the unknown type name itself.
         syntaxError("unknown type name " + theLexer.fn_getTokenText());
         return VWOpCode.UnknownDataType;
      }
      next();
      return type;
   }

   /**
    * Uses syntaxErrorAtMark, so the message points at the function name marked by
    * parseFunctionCall rather than at the closing ')'.
    */
   private void checkArgs(String name, int count, int min, int max) throws SyntaxError
   {
      if (count < min || count > max) {
         // A fixed count prints once: substr with 1 argument gives 'takes 2 to 3 argument(s), not
         // 1', abs with 2 gives 'takes 1 argument(s), not 2'.
         String expected = (min == max) ? String.valueOf(min) : (min + " to " + max);
         syntaxErrorAtMark("the function " + name + " takes " + expected + " argument(s), not " + count);
      }
   }

   /////////////////////////////////////////////////////////
   // Tokens
   /////////////////////////////////////////////////////////

   /** @return The position of the current token, to mark it later. */
   private int[] position()
   {
      // Line first, offset second; mark reads them in that order.
      return new int[] { theLexer.fn_getLineNumber(), theLexer.fn_getLineOffset() };
   }

   /** Makes type errors found from now on point at the given position. */
   private void mark(int[] pos)
   {
      // Holds only until the next call to next() or syntaxError, which both clear it.
      theLexer.fn_setMark(pos[0], pos[1]);
   }

   private void next() throws SyntaxError
   {
      // Clearing on each token keeps a mark from a finished operator from being used for errors
      // met later.
      theLexer.fn_clearMark();
      theToken = theLexer.fn_nextToken();
      if (bDebug)
         trace("token " + theToken + " '" + theLexer.fn_getTokenText() + "' at line " +
               theLexer.fn_getLineNumber() + " offset " + theLexer.fn_getLineOffset());
      // A lexer error, such as an unterminated string, is turned into a syntax error at once, with
      // the lexer's own text.
      if (theToken == Lexer.ERROR)
         syntaxError(theLexer.fn_getErrorText());
   }

   private void expect(int token, String what) throws SyntaxError
   {
      // what names the wanted token for the message: expect(RPAREN, "')'") on input end gives "')'
      // expected, found end of the expression".
      if (theToken != token)
         syntaxError(what + " expected, found " + describeToken());
      next();
   }

   private boolean isKeyword(String word)
   {
      // Case-insensitive, so 'AND', 'And' and 'and' all act as the operator, and none can be a
      // field name at that point.
      return theToken == Lexer.IDENT && theLexer.fn_getTokenText().equalsIgnoreCase(word);
   }

   private String describeToken()
   {
      if (theToken == Lexer.EOF)
         return "end of the expression";
      // The raw token text is quoted for the message, so an unexpected '*' reads as "unexpected
      // '*'".
      return "'" + theLexer.fn_getTokenText() + "'";
   }

   private void syntaxError(String detail) throws SyntaxError
   {
      // Clears any mark first, so the line and offset reported are the current token's, not those
      // of an operator marked earlier.
      theLexer.fn_clearMark();
      syntaxErrorAtMark(detail);
   }

   /** Reports a syntax error at the marked position (of the function being compiled). */
   private void syntaxErrorAtMark(String detail) throws SyntaxError
   {
      // The message is recorded before the throw, so catchers of SyntaxError have nothing more to
      // add.
      theEmitter.addError(new VWString("vw.api.VWExprSyntaxError",
                                       "Syntax error: {0}.  Line: {1}  Offset: {2}",
                                       detail, Integer.valueOf(theLexer.fn_getLineNumber()),
                                       Integer.valueOf(theLexer.fn_getLineOffset())));
      // Always throws, which ends the parse at the first syntax error; parseVWExpr catches it.
      throw new SyntaxError();
   }

   private static void trace(String text)
   {
      // bDebug is a static false flag, so tracing prints only when it is changed in the code.
      if (bDebug)
         System.out.println("VWParser: " + text);
   }
}
