/*
 * Compiles one expression string into op codes by recursive descent, one private method per
 * precedence level from parseOr down to parsePrimary. Each parse method reads tokens from a shared
 * Lexer and returns the data type of the piece it parsed. The VWExprEmit it shares checks those
 * types, appends op codes to the output VWCompiledExpr and collects every error into one
 * Hashtable. The first syntax error throws SyntaxError, which ends the parse. compileVWExpr then
 * turns the recorded errors into a string array, or returns null when there are none. Parse
 * methods must be entered with the first token of their construct already read by next() and must
 * leave the token after it current.
 */
package filenet.vw.base.exprcomp;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWString;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <code>VWExpr</code> compiles expressions: it parses the text, and through
 * <code>VWExprEmit</code> checks the types and emits the op codes into a
 * <code>VWCompiledExpr</code>.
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
 *   field.property (guid fields)   {a, b, c} (an array)   function(arguments)
 * </pre>
 * A whole expression may also be written as <code>:=field</code> or <code>:=field[index]</code>
 * (a reference, the target of an assignment; compile it into a <code>VWCompiledRefExpr</code>),
 * or as <code>::type;expression</code> (the expression converted to the type, e.g.
 * <code>::integer;1.0</code>; <code>::integer[];...</code> converts an array).
 * Type names: integer (int), float, string, boolean, time, attachment, participant, xml, guid.
 * <p>
 * Functions: abs int mod min max random bitand bitor bitnot err_encode len upper lower trim ltrim
 * rtrim substr strins strloc translate repeat inset substitute isnumber isdate istime hex
 * numbertostring xmlencode xmldecode timetostring datetostring stringtotime stringtodate
 * addseconds addminutes addhours adddays addmonths addyears daysbetween secondsbetween weekday
 * systemdate systemtime userid isnull fielddefined altfielddefined if convert isvalid sizeof
 * elementcount nextelement arraytostring bernoulli beta binomial exponential gamma geometric
 * lognormal normal poisson uniform weibull.  Keywords and function names may be written in any
 * case; field names are matched exactly.
 */
public class VWExpr
{
   /** Trace the parse? */
   private static boolean bDebug = false;

   /**
    * Shared with the emitter so that errors can use the lexer's line and offset; mark and
    * syntaxError move or clear the position it reports.
    */
   private Lexer theLexer;
   /**
    * Built once per compile with the same error table and output expression, so every emit lands
    * in theCompExpr unless parseArrayConstant swaps the emitter's target.
    */
   private VWExprEmit theEmitter;
   /**
    * Given the final result type at the end of parseStatement; when it is a VWCompiledRefExpr,
    * parseReference also records the referenced field in it.
    */
   private VWCompiledExpr theCompExpr;
   /**
    * Passed to every emitIdent call (plain, '$', reference and array-argument forms), so the
    * emitter decides in one place whether field names are refused.
    */
   private boolean bAllowFieldNames;
   /**
    * The Lexer code of the current token, always one token ahead of what has been consumed; next()
    * is the only place that sets it.
    */
   private int theToken;
   /** Was the expression just parsed a constant? */
   private boolean bConst = false;

   /** Thrown to stop the parse at the first syntax error (already recorded). */
   private static class SyntaxError extends Exception
   {
      /**
       * Carries no detail, because syntaxErrorAtMark records the message with the emitter before
       * throwing this; compileVWExpr catches it and ignores it.
       */
      SyntaxError()
      {
         super("syntax error");
      }
   }

   /**
    * Only the static compileVWExpr creates an instance, and each instance parses exactly one
    * string with a fresh Lexer.
    */
   private VWExpr(String expr, IFieldCollection fields, IFieldCollection inheritedFields,
                  IFieldCollection altFields, IFieldCollection altInheritedFields,
                  boolean allowFieldNames, VWCompiledExpr outExpr, Hashtable errors)
   {
      theLexer = new Lexer(expr);
      theCompExpr = outExpr;
      bAllowFieldNames = allowFieldNames;
      theEmitter = new VWExprEmit(fields, inheritedFields, altFields, altInheritedFields,
                                  theLexer, errors, outExpr);
   }

   /**
    * Turns the parser trace (tokens read and types found) on or off.
    *
    * @param on true to trace to System.out.
    */
   public static void debug(boolean on)
   {
      // Static, so it switches tracing for every compile in the process, including ones already
      // running on other threads.
      bDebug = on;
   }

   /**
    * Compiles an expression over one field collection and an alternate one.
    *
    * @param expr              The expression text.
    * @param fields            The fields plain identifiers name.
    * @param altFields         The fields '$' identifiers name (may be null).
    * @param allowFieldNames   false to refuse every field name (field initial values).
    * @param outExpr           Receives the op codes and the result type.
    * @return null when the expression compiled, else its error messages.
    */
   public static String[] compileVWExpr(String expr, IFieldCollection fields, IFieldCollection altFields,
                                        boolean allowFieldNames, VWCompiledExpr outExpr)
   {
      // Passes null for both inherited collections, so names are looked up only in fields and
      // altFields.
      return compileVWExpr(expr, fields, null, altFields, null, allowFieldNames, outExpr);
   }

   /**
    * Compiles an expression.  A field name is looked for in its collection first, then in the
    * inherited one.
    *
    * @param expr                 The expression text.
    * @param fields               The fields plain identifiers name.
    * @param inheritedFields      Fields inherited by <code>fields</code> (may be null).
    * @param altFields            The fields '$' identifiers name (may be null).
    * @param altInheritedFields   Fields inherited by <code>altFields</code> (may be null).
    * @param allowFieldNames      false to refuse every field name (field initial values).
    * @param outExpr              Receives the op codes and the result type; a
    *                             <code>VWCompiledRefExpr</code> also the field a reference names.
    * @return null when the expression compiled, else its error messages.
    */
   public static String[] compileVWExpr(String expr, IFieldCollection fields, IFieldCollection inheritedFields,
                                        IFieldCollection altFields, IFieldCollection altInheritedFields,
                                        boolean allowFieldNames, VWCompiledExpr outExpr)
   {
      // Filled by the emitter through addError. It is read back under Integer keys 0 to size()-1,
      // so the messages come out in that key order.
      Hashtable errors = new Hashtable();
      if (outExpr == null)
         outExpr = new VWCompiledExpr();
      // Clears a caller-supplied expression so that op codes from an earlier compile are not kept
      // in front of the new ones.
      outExpr.reset();

      VWExpr theParser = new VWExpr(expr, fields, inheritedFields, altFields, altInheritedFields,
                                    allowFieldNames, outExpr, errors);
      try {
         // A syntax error stops the parse at once, but type errors recorded by the emitter do not
         // stop it, so one compile can return several messages.
         theParser.parseStatement();
      }
      catch (SyntaxError e) {
         // recorded already
      }
      catch (Exception e) {
         // Any other exception, from the lexer or the emitter, becomes one compile-failed message
         // holding the exception's text instead of escaping to the caller.
         theParser.theEmitter.addError(new VWString("vw.api.VWExprCompileFailed",
                                                    "The expression could not be compiled: {0}", e.toString()));
      }

      if (errors.isEmpty())
         return null;
      String[] result = new String[errors.size()];
      for (int i = 0; i < result.length; i++) {
         // An index with no entry yields null, and String.valueOf turns that into the text "null"
         // for that slot.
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
   private void parseStatement() throws Exception
   {
      // Holds the type of whichever statement form is parsed; the later checks and the result-type
      // setting all depend on it.
      int resultType;
      next();
      // ":=" starts a reference, the target of an assignment. Its result type is the field's type,
      // or the element type when the field is subscripted.
      if (theToken == Lexer.ASSIGN) {
         next();
         resultType = parseReference();
      }
      else if (theToken == Lexer.CONVERT) {
         next();
         // For "::integer[];x", newType is the integer type and the "[]" sets dimensions to 1, so
         // emitConvert is asked for an array conversion.
         int newType = parseTypeName();
         int dimensions = 0;
         if (theToken == Lexer.LBRACKET) {
            next();
            expect(Lexer.RBRACKET, "']'");
            dimensions = 1;
         }
         expect(Lexer.SEMICOLON, "';'");
         int type = parseExpression();
         // bConst here describes the whole converted expression; it is true only when that
         // expression is a bare literal, such as the 1.0 in "::integer;1.0".
         resultType = theEmitter.emitConvert(type, newType, bConst, dimensions);
      }
      else
         resultType = parseExpression();

      // Every parse level stops at a token it cannot use. A second comparison such as "a = b = c"
      // therefore returns up here with '=' current and is reported as unexpected after the end of
      // the expression.
      if (theToken != Lexer.EOF)
         syntaxError("unexpected " + describeToken() + " after the end of the expression");
      // Checked only when no error was recorded, so a field lookup that already failed and gave an
      // unknown type does not also produce this message.
      if (resultType == OpCode.UnknownDataType && !theEmitter.gotError())
         syntaxError("the expression has no type, its value is null");

      // The final type is routed through the emitter, which splits it into a basic data type and
      // an array flag before both are stored on the compiled expression.
      theEmitter.setResultDataType(resultType, false);
      theCompExpr.setResultType(theEmitter.getResultDataType(), theEmitter.getResultIsArray());
      trace("result type " + resultType + ", op codes: " + theCompExpr.toString());
   }

   /**
    * reference := ['$'] identifier ['[' expression ']']
    */
   private int parseReference() throws Exception
   {
      // A leading '$' chooses the alternate field collections, just as it does for field values.
      boolean isAlt = false;
      if (theToken == Lexer.DOLLAR) {
         isAlt = true;
         next();
      }
      if (theToken != Lexer.IDENT)
         syntaxError("a field name must follow ':='");
      String name = theLexer.fn_getTokenText();
      // Unlike parseFieldValue, no ValueOpCode follows, so the field itself stays on the stack as
      // the target rather than its value.
      int type = theEmitter.emitIdent(name, isAlt, bAllowFieldNames);
      next();
      boolean isIndexed = false;
      if (theToken == Lexer.LBRACKET) {
         isIndexed = true;
         next();
         theEmitter.emitBeginSubScript();
         int subType = parseExpression();
         expect(Lexer.RBRACKET, "']'");
         // emitSubscript checks the index type against the field's type. getBasicTypeForArray then
         // gives the element type, so ":=a[0]" has the element type of a.
         type = theEmitter.getBasicTypeForArray(theEmitter.emitSubscript(type, subType));
         theEmitter.emitEndSubScript();
      }
      // For a plain VWCompiledExpr, the reference form compiles the same op codes but the named
      // field is not recorded. For example, ":=$a[i]" records the name a with isAlt and isIndexed
      // both true.
      if (theCompExpr instanceof VWCompiledRefExpr)
         ((VWCompiledRefExpr)theCompExpr).setReference(name, isAlt, isIndexed);
      return type;
   }

   /////////////////////////////////////////////////////////
   // Expressions
   /////////////////////////////////////////////////////////

   private int parseExpression() throws Exception
   {
      // The top of the precedence chain; subscripts, arguments, array elements and parentheses all
      // start here again.
      return parseOr();
   }

   /**
    * The lowest precedence level: a chain "a or b or c" is folded left to right, and each step
    * emits one OrOpCode.
    */
   private int parseOr() throws Exception
   {
      int type = parseAnd();
      while (isKeyword("or")) {
         // The operator's position is taken before next() moves past it, so type errors from the
         // emit can point at the "or".
         int[] pos = position();
         next();
         int type2 = parseAnd();
         // Marking must come after the right operand has been parsed, because next() clears the
         // mark on every token it reads.
         mark(pos);
         // Both operands are checked against boolean, and the type emitType2 returns becomes the
         // left operand of any following "or".
         type = theEmitter.emitType2(new OpCode(OpCode.OrOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type, VWFieldType.FIELD_TYPE_BOOLEAN, type2);
         bConst = false;
      }
      return type;
   }

   private int parseAnd() throws Exception
   {
      // Binds tighter than "or", so "a or b and c" groups as "a or (b and c)".
      int type = parseNot();
      while (isKeyword("and")) {
         int[] pos = position();
         next();
         int type2 = parseNot();
         mark(pos);
         type = theEmitter.emitType2(new OpCode(OpCode.AndOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type, VWFieldType.FIELD_TYPE_BOOLEAN, type2);
         bConst = false;
      }
      return type;
   }

   private int parseNot() throws Exception
   {
      // "not" is prefix and recursive, so "not not a" emits two NotOpCodes; its operand is a whole
      // comparison, so "not a = b" negates the comparison.
      if (isKeyword("not")) {
         int[] pos = position();
         next();
         int type = parseNot();
         bConst = false;
         mark(pos);
         // The mark is set last, after the operand's own tokens and marks, so errors from this
         // emit point at the "not".
         return theEmitter.emitType(new OpCode(OpCode.NotOpCode), VWFieldType.FIELD_TYPE_BOOLEAN, type);
      }
      return parseComparison();
   }

   private int parseComparison() throws Exception
   {
      // Only one comparison is parsed per level, with no loop; see parseStatement for what happens
      // to a second operator.
      int type = parseAdditive();
      int opCode;
      switch (theToken)
      {
         case Lexer.EQ: opCode = OpCode.EQOpCode; break;
         case Lexer.NE: opCode = OpCode.NEOpCode; break;
         case Lexer.LT: opCode = OpCode.LTOpCode; break;
         case Lexer.GT: opCode = OpCode.GTOpCode; break;
         case Lexer.LE: opCode = OpCode.LEOpCode; break;
         case Lexer.GE: opCode = OpCode.GEOpCode; break;
         // No comparison operator follows, so the additive expression is returned unchanged, and
         // bConst keeps whatever its last operand set.
         default:
            return type;
      }
      int[] pos = position();
      next();
      int type2 = parseAdditive();
      bConst = false;
      mark(pos);
      // emitBestResult2 settles on a common type for the two operands rather than requiring a
      // fixed one, so numbers, strings and times can all be compared.
      return theEmitter.emitBestResult2(new OpCode(opCode), type, type2);
   }

   private int parseAdditive() throws Exception
   {
      int type = parseMultiplicative();
      // The loop folds left to right, so "a - b + c" is "(a - b) + c", and each operator is
      // emitted as soon as its right operand is parsed.
      while (theToken == Lexer.PLUS || theToken == Lexer.MINUS) {
         boolean isAdd = (theToken == Lexer.PLUS);
         int[] pos = position();
         next();
         int type2 = parseMultiplicative();
         mark(pos);
         // The overview notes that emitAdd also handles string joining and emitSubtract handles
         // time minus time, so both get their own emit methods instead of emitBestNumericType2.
         type = isAdd ? theEmitter.emitAdd(type, type2) : theEmitter.emitSubtract(type, type2);
         bConst = false;
      }
      return type;
   }

   private int parseMultiplicative() throws Exception
   {
      int type = parseUnary();
      while (theToken == Lexer.STAR || theToken == Lexer.SLASH) {
         // Only the operator is picked here; how integer and float operands combine is left to
         // emitBestNumericType2.
         int opCode = (theToken == Lexer.STAR) ? OpCode.MultiplyOpCode : OpCode.DivideOpCode;
         int[] pos = position();
         next();
         int type2 = parseUnary();
         mark(pos);
         type = theEmitter.emitBestNumericType2(new OpCode(opCode), type, type2);
         // The right operand's type is also passed to checkNumericType on its own, after the
         // combined type has been emitted.
         theEmitter.checkNumericType(type2);
         bConst = false;
      }
      return type;
   }

   private int parseUnary() throws Exception
   {
      // Unary minus recurses, so "--a" emits two NegateOpCodes; it binds tighter than '*', so "-a
      // * b" is "(-a) * b".
      if (theToken == Lexer.MINUS) {
         int[] pos = position();
         next();
         int type = parseUnary();
         mark(pos);
         return theEmitter.emitNumericType(new OpCode(OpCode.NegateOpCode), type);
      }
      // Unary plus emits no op code; it only has the operand's type checked as numeric and returns
      // it unchanged.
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
         case Lexer.INTLIT:
            // The lexer has already built the Integer or Double value, so the casts in these
            // literal cases depend on the token kind the lexer reports.
            type = theEmitter.emitNumberLit((Integer)theLexer.fn_getTokenValue());
            next();
            bConst = true;
            return type;

         case Lexer.DBLLIT:
            type = theEmitter.emitDoubleLit((Double)theLexer.fn_getTokenValue());
            next();
            bConst = true;
            return type;

         case Lexer.STRLIT:
            type = theEmitter.emitStringLit((String)theLexer.fn_getTokenValue());
            next();
            bConst = true;
            return type;

         // Parentheses emit nothing of their own; they only restart the precedence chain, and the
         // inner bConst is kept.
         case Lexer.LPAREN:
            next();
            type = parseExpression();
            expect(Lexer.RPAREN, "')'");
            return type;

         case Lexer.LBRACE:
            // The braces are consumed inside parseArrayConstant, which is why no next() follows
            // here.
            type = parseArrayConstant();
            bConst = false;
            return type;

         // After '$', only a plain field value may follow; a function name or keyword is not
         // accepted.
         case Lexer.DOLLAR:
            next();
            if (theToken != Lexer.IDENT)
               syntaxError("a field name must follow '$'");
            type = parseFieldValue(true);
            bConst = false;
            return type;

         case Lexer.IDENT:
         {
            // true, false and null are identifiers recognised in any case here. Because these
            // checks come first, a field with one of those names cannot be read through a plain
            // identifier.
            String lname = theLexer.fn_getTokenText().toLowerCase();
            if (lname.equals("true") || lname.equals("false")) {
               type = theEmitter.emit(new OpCode(lname.equals("true") ? OpCode.TrueOpCode : OpCode.FalseOpCode));
               next();
               bConst = true;
               return type;
            }
            if (lname.equals("null")) {
               // null is emitted as a MiscellaneousOp rather than a plain OpCode; parseStatement
               // reports an expression that ends with an unknown type.
               type = theEmitter.emit(new MiscellaneousOp(OpCode.NullFuncOpCode));
               next();
               bConst = true;
               return type;
            }
            // The choice between a function call and a field uses the lexer's peek at the next
            // character, so the current identifier token has not been consumed yet when
            // parseFunction starts.
            if (theLexer.fn_peekChar() == '(') {
               type = parseFunction(lname);
               bConst = false;
               return type;
            }
            // Anything else is a field name; the emitter reports an unknown field or a refused
            // field name.
            type = parseFieldValue(false);
            bConst = false;
            return type;
         }

         default:
            syntaxError("unexpected " + describeToken());
            return OpCode.UnknownDataType;
      }
   }

   /**
    * field := identifier ['[' expression ']' | '.' property ['.' property]...]
    * The current token is the identifier.
    */
   private int parseFieldValue(boolean isAlt) throws Exception
   {
      // The name is read before next() replaces the token text.
      String name = theLexer.fn_getTokenText();
      int type = theEmitter.emitIdent(name, isAlt, bAllowFieldNames);
      next();

      if (theToken == Lexer.LBRACKET) {
         next();
         // The first ValueOpCode fetches the array field's value before the subscript; the second
         // fetches the element after emitEndSubScript. A plain field gets only the single
         // ValueOpCode at the end.
         theEmitter.emit(new OpCode(OpCode.ValueOpCode));
         theEmitter.emitBeginSubScript();
         int subType = parseExpression();
         expect(Lexer.RBRACKET, "']'");
         type = theEmitter.getBasicTypeForArray(theEmitter.emitSubscript(type, subType));
         theEmitter.emitEndSubScript();
         theEmitter.emit(new OpCode(OpCode.ValueOpCode));
      }
      else if (theToken == Lexer.DOT) {
         // All property names are gathered first, so "g.a.b" becomes one emitProperty call with
         // the list [a, b].
         ArrayList props = new ArrayList();
         while (theToken == Lexer.DOT) {
            next();
            if (theToken != Lexer.IDENT)
               syntaxError("a property name must follow '.'");
            props.add(theLexer.fn_getTokenText());
            next();
         }
         type = theEmitter.emitProperty(props);
         theEmitter.emit(new OpCode(OpCode.ValueOpCode));
      }
      else
         theEmitter.emit(new OpCode(OpCode.ValueOpCode));
      return type;
   }

   /**
    * array := '{' expression [',' expression]... '}'
    */
   private int parseArrayConstant() throws Exception
   {
      next();
      // each element is compiled on its own first: an integer element of a float array must be
      // converted before it is added, since the array takes the class of the newest element
      ArrayList elements = new ArrayList();
      ArrayList types = new ArrayList();
      ArrayList consts = new ArrayList();
      int elemType = OpCode.UnknownDataType;
      // The emitter's output target is swapped to a fresh expression for each element, and the
      // finally block restores it even when a syntax error escapes.
      VWCompiledExpr outExpr = theEmitter.compExpr;
      try {
         if (theToken != Lexer.RBRACE) {
            for (;;) {
               VWCompiledExpr element = new VWCompiledExpr();
               theEmitter.compExpr = element;
               int type = parseExpression();
               // The running element type starts with the first element's type and is merged with
               // each later one. For {1, 2.5}, if the merged type of int and float is float, the
               // earlier integer element is converted below.
               elemType = elements.isEmpty() ? type : theEmitter.findBestType(elemType, type);
               elements.add(element);
               types.add(Integer.valueOf(type));
               // Each element's own bConst is kept for the const flag of its ConvertOp, since the
               // next element will overwrite the field.
               consts.add(Boolean.valueOf(bConst));
               if (theToken == Lexer.COMMA) {
                  next();
                  continue;
               }
               break;
            }
         }
      }
      finally {
         theEmitter.compExpr = outExpr;
      }
      // An empty "{}" skips the loop entirely, creates an empty collection, and passes
      // UnknownDataType as the element type.
      expect(Lexer.RBRACE, "'}'");

      // The collection is created first so that each appended element can be added to it in order.
      // Only int elements in a float array are converted; other mismatches are left to
      // findBestType and emitArrayConst.
      theEmitter.emit(new OpCode(OpCode.CreateCollectionOpCode));
      for (int i = 0; i < elements.size(); i++) {
         outExpr.append((VWCompiledExpr)elements.get(i));
         if (elemType == VWFieldType.FIELD_TYPE_FLOAT && ((Integer)types.get(i)).intValue() == VWFieldType.FIELD_TYPE_INT)
            theEmitter.emit(new ConvertOp(OpCode.ConvertOpCode, VWFieldType.FIELD_TYPE_FLOAT, ((Boolean)consts.get(i)).booleanValue(), 0));
         theEmitter.emit(new OpCode(OpCode.AddToCollectionOpCode));
      }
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
      // The name's position is kept so that argument-count and type errors can point at the
      // function name. The finally block clears the mark on every exit, including a thrown
      // SyntaxError.
      int[] pos = position();
      try {
         return parseFunctionCall(lname, pos);
      }
      finally {
         theLexer.fn_clearMark();
      }
   }

   private int parseFunctionCall(String lname, int[] pos) throws Exception
   {
      // The original spelling is kept for error messages, while lname, already lowercased, picks
      // the function.
      String name = theLexer.fn_getTokenText();
      next();
      expect(Lexer.LPAREN, "'('");

      // functions whose arguments are not all plain expressions
      if (lname.equals("if")) {
         // The condition is emitted before emitIf, whose offset is later passed to emitGoto. The
         // goto emitted after the then branch has its offset fixed up once the else branch is
         // emitted, so both branches sit inline in the op code stream.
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
      if (lname.equals("convert") || lname.equals("isvalid")) {
         int type = parseExpression();
         // Holds whether the value argument was a bare literal, for emitConvert's const flag; a
         // type name after the comma takes the same optional "[]" as the "::" statement form.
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
         // isvalid shares convert's syntax but ignores the "[]" dimension, passing only the two
         // types.
         if (lname.equals("isvalid"))
            return theEmitter.emitIsValid(type, newType);
         return theEmitter.emitConvert(type, newType, isConst, dimensions);
      }
      if (lname.equals("sizeof") || lname.equals("elementcount")) {
         // These functions take a field name rather than a value, so their first argument is not
         // parsed as an expression.
         parseArrayFieldArgument();
         expect(Lexer.RPAREN, "')'");
         theEmitter.emit(new OpCode(lname.equals("sizeof") ? OpCode.SizeOfFuncOpCode : OpCode.ElementCountFuncOpCode));
         return VWFieldType.FIELD_TYPE_INT;
      }
      if (lname.equals("nextelement")) {
         parseArrayFieldArgument();
         expect(Lexer.COMMA, "','");
         int type = parseExpression();
         expect(Lexer.RPAREN, "')'");
         // The second argument of nextelement is checked or converted toward integer by
         // emitNumericConvertType.
         return theEmitter.emitNumericConvertType(new OpCode(OpCode.NextElementFuncOpCode), VWFieldType.FIELD_TYPE_INT, type);
      }
      if (lname.equals("arraytostring")) {
         parseArrayFieldArgument();
         // arraytostring always takes exactly three string arguments after the array field, each
         // required by expect with a leading comma.
         int[] a = new int[3];
         for (int i = 0; i < 3; i++) {
            expect(Lexer.COMMA, "','");
            a[i] = parseExpression();
         }
         expect(Lexer.RPAREN, "')'");
         return theEmitter.emitType3(new OpCode(OpCode.ArrayToStringFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a[0], VWFieldType.FIELD_TYPE_STRING, a[1], VWFieldType.FIELD_TYPE_STRING, a[2]);
      }

      // the others take expressions
      ArrayList args = new ArrayList();
      if (theToken != Lexer.RPAREN) {
         for (;;) {
            // Every argument is parsed and emitted before the function name is checked, so an
            // unknown function is reported only after its arguments.
            args.add(Integer.valueOf(parseExpression()));
            if (theToken == Lexer.COMMA) {
               next();
               continue;
            }
            break;
         }
      }
      expect(Lexer.RPAREN, "')'");
      // Set after the closing parenthesis, because every next() clears the mark; checkArgs and the
      // type checks below then report at the function name.
      mark(pos);
      int n = args.size();
      // Only the first four argument types are kept, with DTNoType for a missing one. n still
      // counts every argument, so checkArgs rejects extras.
      int a0 = (n > 0) ? ((Integer)args.get(0)).intValue() : OpCode.DTNoType;
      int a1 = (n > 1) ? ((Integer)args.get(1)).intValue() : OpCode.DTNoType;
      int a2 = (n > 2) ? ((Integer)args.get(2)).intValue() : OpCode.DTNoType;
      int a3 = (n > 3) ? ((Integer)args.get(3)).intValue() : OpCode.DTNoType;

      // numbers
      if (lname.equals("abs")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitNumericType(new OpCode(OpCode.AbsFuncOpCode), a0);
      }
      if (lname.equals("int")) {
         checkArgs(name, n, 1, 1);
         // The type returned by emitNumericConvertType is not used; int always reports an integer
         // result.
         theEmitter.emitNumericConvertType(new OpCode(OpCode.IntFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
         return VWFieldType.FIELD_TYPE_INT;
      }
      if (lname.equals("mod")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitBestNumericType2(new OpCode(OpCode.ModFuncOpCode), a0, a1);
      }
      if (lname.equals("max") || lname.equals("min")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitBestType2(new OpCode(lname.equals("max") ? OpCode.MaxFuncOpCode : OpCode.MinFuncOpCode), a0, a1);
      }
      if (lname.equals("random")) {
         checkArgs(name, n, 1, 1);
         // random takes one integer argument, and its result type is whatever emitType returns.
         return theEmitter.emitType(new OpCode(OpCode.RandomFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
      }
      if (lname.equals("bitand") || lname.equals("bitor")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new OpCode(lname.equals("bitand") ? OpCode.BitAndFuncOpCode : OpCode.BitOrFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0, VWFieldType.FIELD_TYPE_INT, a1);
      }
      if (lname.equals("bitnot")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(OpCode.BitNotFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0);
      }
      if (lname.equals("err_encode")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new OpCode(OpCode.ErrorEncodeFuncOpCode), VWFieldType.FIELD_TYPE_INT, a0, VWFieldType.FIELD_TYPE_INT, a1, VWFieldType.FIELD_TYPE_INT, a2);
      }

      // strings
      if (lname.equals("len")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(OpCode.LenFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("upper") || lname.equals("lower")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(lname.equals("upper") ? OpCode.UpperFuncOpCode : OpCode.LowerFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("trim")) {
         // trim, ltrim and rtrim take one or two arguments; each passes two op codes, and a1 is
         // DTNoType when the second argument is absent.
         checkArgs(name, n, 1, 2);
         return theEmitter.emitTrim(OpCode.Trim1FuncOpCode, OpCode.TrimFuncOpCode, a0, a1);
      }
      if (lname.equals("ltrim")) {
         checkArgs(name, n, 1, 2);
         return theEmitter.emitTrim(OpCode.LTrim1FuncOpCode, OpCode.LTrimFuncOpCode, a0, a1);
      }
      if (lname.equals("rtrim")) {
         checkArgs(name, n, 1, 2);
         return theEmitter.emitTrim(OpCode.RTrim1FuncOpCode, OpCode.RTrimFuncOpCode, a0, a1);
      }
      if (lname.equals("substr")) {
         // substr takes two or three arguments; a2 is DTNoType when the third argument is missing.
         checkArgs(name, n, 2, 3);
         return theEmitter.emitSubStr(a0, a1, a2);
      }
      if (lname.equals("strins")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitStrIns(a0, a1, a2);
      }
      if (lname.equals("strloc")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new OpCode(OpCode.StrLocFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("translate")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new OpCode(OpCode.TranslateFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1, VWFieldType.FIELD_TYPE_STRING, a2);
      }
      if (lname.equals("repeat")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitRepeat(a0, a1);
      }
      if (lname.equals("inset")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new OpCode(OpCode.InSetFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("substitute")) {
         checkArgs(name, n, 3, 3);
         return theEmitter.emitType3(new OpCode(OpCode.SubstituteFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1, VWFieldType.FIELD_TYPE_STRING, a2);
      }
      if (lname.equals("isnumber")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(OpCode.IsNumberFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("isdate") || lname.equals("istime")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitType2(new OpCode(lname.equals("isdate") ? OpCode.IsDateFuncOpCode : OpCode.IsTimeFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0, VWFieldType.FIELD_TYPE_STRING, a1);
      }
      if (lname.equals("hex")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(OpCode.HexFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }
      if (lname.equals("numbertostring")) {
         // A second argument is optional; emitNumberToString receives DTNoType for it when it is
         // absent.
         checkArgs(name, n, 1, 2);
         return theEmitter.emitNumberToString(a0, a1);
      }
      if (lname.equals("xmlencode") || lname.equals("xmldecode")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitType(new OpCode(lname.equals("xmlencode") ? OpCode.XmlEncodeFuncOpCode : OpCode.XmlDecodeFuncOpCode), VWFieldType.FIELD_TYPE_STRING, a0);
      }

      // times
      if (lname.equals("timetostring") || lname.equals("datetostring")) {
         checkArgs(name, n, 1, 2);
         // The result type is fixed as string here and time below, whatever emitOptTimeType2
         // returns. The ConvertOp is passed along with the optional second argument's type, which
         // is DTNoType when that argument is omitted.
         theEmitter.emitOptTimeType2(new OpCode(lname.equals("timetostring") ? OpCode.TimeToStringFuncOpCode : OpCode.DateToStringFuncOpCode),
                                     new ConvertOp(OpCode.ConvertOpCode, VWFieldType.FIELD_TYPE_STRING, false, 0), a0, VWFieldType.FIELD_TYPE_STRING, a1);
         return VWFieldType.FIELD_TYPE_STRING;
      }
      if (lname.equals("stringtotime") || lname.equals("stringtodate")) {
         checkArgs(name, n, 1, 2);
         theEmitter.emitOptTimeType2(new OpCode(lname.equals("stringtotime") ? OpCode.StringToTimeFuncOpCode : OpCode.StringToDateFuncOpCode),
                                     new ConvertOp(OpCode.ConvertOpCode, VWFieldType.FIELD_TYPE_TIME, false, 0), a0, VWFieldType.FIELD_TYPE_STRING, a1);
         return VWFieldType.FIELD_TYPE_TIME;
      }
      if (lname.equals("addseconds") || lname.equals("addminutes") || lname.equals("addhours")) {
         checkArgs(name, n, 2, 2);
         int opCode = lname.equals("addseconds") ? OpCode.AddSecondsFuncOpCode :
                      lname.equals("addminutes") ? OpCode.AddMinutesFuncOpCode : OpCode.AddHoursFuncOpCode;
         return theEmitter.emitTimeNum2(new OpCode(opCode), a0, a1);
      }
      if (lname.equals("adddays") || lname.equals("addmonths") || lname.equals("addyears")) {
         checkArgs(name, n, 2, 2);
         int opCode = lname.equals("adddays") ? OpCode.AddDaysFuncOpCode :
                      lname.equals("addmonths") ? OpCode.AddMonthsFuncOpCode : OpCode.AddYearsFuncOpCode;
         return theEmitter.emitDateTimeNum2(new OpCode(opCode), a0, a1);
      }
      if (lname.equals("daysbetween")) {
         checkArgs(name, n, 2, 2);
         return theEmitter.emitDaysBetween(a0, a1);
      }
      if (lname.equals("secondsbetween")) {
         checkArgs(name, n, 2, 2);
         // secondsbetween reports integer regardless of what emitTime2 returns.
         theEmitter.emitTime2(new OpCode(OpCode.SecondsBetweenFuncOpCode), a0, a1);
         return VWFieldType.FIELD_TYPE_INT;
      }
      if (lname.equals("weekday")) {
         checkArgs(name, n, 1, 1);
         return theEmitter.emitWeekDay(a0);
      }
      if (lname.equals("systemdate") || lname.equals("systemtime")) {
         // Functions with no arguments must be called with empty parentheses; with
         // "systemdate(1)", checkArgs reports "takes 0 argument(s), not 1".
         checkArgs(name, n, 0, 0);
         return theEmitter.emit(new OpCode(lname.equals("systemdate") ? OpCode.SystemDateFuncOpCode : OpCode.SystemTimeFuncOpCode));
      }

      // environment and fields
      if (lname.equals("userid")) {
         checkArgs(name, n, 0, 0);
         return theEmitter.emit(new OpCode(OpCode.UserIdFuncOpCode));
      }
      if (lname.equals("isnull")) {
         checkArgs(name, n, 1, 1);
         // isnull's argument has already been emitted by the argument loop; no argument type is
         // checked here, and a0 is unused.
         return theEmitter.emit(new MiscellaneousOp(OpCode.IsNullFuncOpCode));
      }
      if (lname.equals("fielddefined") || lname.equals("altfielddefined")) {
         checkArgs(name, n, 1, 1);
         // The argument is an ordinary expression; its type is passed to emitFieldDefined1 for
         // checking.
         return theEmitter.emitFieldDefined1(lname.equals("fielddefined") ? OpCode.FieldDefined1FuncOpCode : OpCode.AltFieldDefinedFuncOpCode, a0);
      }

      // statistical distributions
      if (lname.equals("bernoulli") || lname.equals("exponential") || lname.equals("geometric") || lname.equals("poisson")) {
         checkArgs(name, n, 1, 1);
         int opCode = lname.equals("bernoulli") ? OpCode.DistBernoulliFuncOpCode :
                      lname.equals("exponential") ? OpCode.DistExponentialFuncOpCode :
                      lname.equals("geometric") ? OpCode.DistGeometricFuncOpCode : OpCode.DistPoissonFuncOpCode;
         // These one-argument distributions convert their argument toward float through
         // emitNumericConvertType.
         return theEmitter.emitNumericConvertType(new OpCode(opCode), VWFieldType.FIELD_TYPE_FLOAT, a0);
      }
      if (lname.equals("binomial") || lname.equals("gamma") || lname.equals("lognormal") ||
          lname.equals("normal") || lname.equals("uniform") || lname.equals("weibull")) {
         checkArgs(name, n, 2, 2);
         int opCode = lname.equals("binomial") ? OpCode.DistBinomialFuncOpCode :
                      lname.equals("gamma") ? OpCode.DistGammaFuncOpCode :
                      lname.equals("lognormal") ? OpCode.DistLognormalFuncOpCode :
                      lname.equals("normal") ? OpCode.DistNormalFuncOpCode :
                      lname.equals("uniform") ? OpCode.DistUniformFuncOpCode : OpCode.DistWeibullFuncOpCode;
         // The two-argument distributions convert both arguments toward float.
         return theEmitter.emitNumericConvertType2(new OpCode(opCode), VWFieldType.FIELD_TYPE_FLOAT, a0, VWFieldType.FIELD_TYPE_FLOAT, a1);
      }
      if (lname.equals("beta")) {
         checkArgs(name, n, 4, 4);
         // beta alone takes four arguments, the only case that reads a3.
         return theEmitter.emitNumericConvertType4(new OpCode(OpCode.DistBetaFuncOpCode), VWFieldType.FIELD_TYPE_FLOAT, a0, VWFieldType.FIELD_TYPE_FLOAT, a1, VWFieldType.FIELD_TYPE_FLOAT, a2, VWFieldType.FIELD_TYPE_FLOAT, a3);
      }

      // Reached only when no name above matched; the mark still points at the function name.
      syntaxErrorAtMark("unknown function " + name);
      return OpCode.UnknownDataType;
   }

   /**
    * The array field argument of sizeof, elementcount, nextelement and arraytostring: the field
    * collection and name stay on the stack for the function, instead of the value.
    */
   private void parseArrayFieldArgument() throws Exception
   {
      boolean isAlt = false;
      if (theToken == Lexer.DOLLAR) {
         isAlt = true;
         next();
      }
      if (theToken != Lexer.IDENT)
         syntaxError("the argument must be the name of an array field");
      // No ValueOpCode is emitted, which leaves the field rather than its value on the stack for
      // the function.
      int type = theEmitter.emitIdent(theLexer.fn_getTokenText(), isAlt, bAllowFieldNames);
      // A non-array field records an error but does not stop the parse. A field the emitter could
      // not type, given as UnknownDataType, is not reported again here.
      if (type != OpCode.UnknownDataType && !theEmitter.isArray(type))
         theEmitter.addError(new VWString("vw.api.VWExprNotArray", "Identifier must be an array."));
      next();
   }

   /**
    * type := integer | int | float | string | boolean | time | attachment | participant | xml | guid
    */
   private int parseTypeName() throws Exception
   {
      if (theToken != Lexer.IDENT)
         syntaxError("a type name is expected");
      // Type names are matched in any case, and "integer" and "int" give the same type.
      String lname = theLexer.fn_getTokenText().toLowerCase();
      int type;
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
         // The original spelling is shown in the message, and no token is consumed, because the
         // SyntaxError ends the parse.
         syntaxError("unknown type name " + theLexer.fn_getTokenText());
         return OpCode.UnknownDataType;
      }
      next();
      return type;
   }

   private void checkArgs(String name, int count, int min, int max) throws SyntaxError
   {
      if (count < min || count > max) {
         // For example, trim given three arguments reports "takes 1 to 2 argument(s), not 3", and
         // abs given two reports "takes 1 argument(s), not 2".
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
      // The position is copied out as a pair because the lexer moves on with every next().
      return new int[] { theLexer.fn_getLineNumber(), theLexer.fn_getLineOffset() };
   }

   /** Makes type errors found from now on point at the given position. */
   private void mark(int[] pos)
   {
      // The mark lasts only until the next next() or syntaxError clears it.
      theLexer.fn_setMark(pos[0], pos[1]);
   }

   private void next() throws SyntaxError
   {
      // The mark is cleared first, so a mark set for one operator cannot leak onto errors at later
      // tokens.
      theLexer.fn_clearMark();
      theToken = theLexer.fn_nextToken();
      if (bDebug)
         trace("token " + theToken + " '" + theLexer.fn_getTokenText() + "' at line " +
               theLexer.fn_getLineNumber() + " offset " + theLexer.fn_getLineOffset());
      // A lexer error ends the parse with the lexer's own message, at the token that caused it.
      if (theToken == Lexer.ERROR)
         syntaxError(theLexer.fn_getErrorText());
   }

   private void expect(int token, String what) throws SyntaxError
   {
      if (theToken != token)
         syntaxError(what + " expected, found " + describeToken());
      // The expected token is consumed only when it matches; otherwise the parse ends.
      next();
   }

   private boolean isKeyword(String word)
   {
      // Keywords are ordinary identifier tokens compared without regard to case, so "AND" and
      // "and" both work as the operator.
      return theToken == Lexer.IDENT && theLexer.fn_getTokenText().equalsIgnoreCase(word);
   }

   private String describeToken()
   {
      if (theToken == Lexer.EOF)
         return "end of the expression";
      // The token's text is shown in quotes, and the end of input gets words instead of empty
      // text.
      return "'" + theLexer.fn_getTokenText() + "'";
   }

   private void syntaxError(String detail) throws SyntaxError
   {
      // Clearing the mark makes the error report the current token's position rather than an
      // earlier operator or function name.
      theLexer.fn_clearMark();
      syntaxErrorAtMark(detail);
   }

   /** Reports a syntax error at the marked position (of the function being compiled). */
   private void syntaxErrorAtMark(String detail) throws SyntaxError
   {
      // The line and offset come from the lexer at the moment of the error, after any clearing or
      // marking done by the caller.
      theEmitter.addError(new VWString("vw.api.VWExprSyntaxError",
                                       "Syntax error: {0}.  Line: {1}  Offset: {2}",
                                       detail, Integer.valueOf(theLexer.fn_getLineNumber()),
                                       Integer.valueOf(theLexer.fn_getLineOffset())));
      // Always thrown, so callers may treat syntaxError and syntaxErrorAtMark as never returning;
      // the returns written after them only satisfy the compiler.
      throw new SyntaxError();
   }

   private static void trace(String text)
   {
      // Checked here as well as in next(), so trace calls elsewhere print nothing unless
      // debug(true) was called.
      if (bDebug)
         System.out.println("VWExpr: " + text);
   }
}
