package filenet.vw.base.exprcomp;

/**
 * <code>Lexer</code> splits an expression into tokens for <code>VWExpr</code>.
 * <p>
 * Tokens: identifiers (a letter or '_' followed by letters, digits and '_'), integer constants
 * (<code>12</code>), float constants (<code>1.5</code>, <code>.5</code>, <code>1e100</code>,
 * <code>2.5E-3</code>), string constants in double or single quotes (a quote is written twice
 * inside: <code>'it''s'</code>), and the symbols
 * <code>( ) [ ] { } , . $ ; + - * / = &lt;&gt; != &lt; &gt; &lt;= &gt;= := ::</code>.
 * Blanks, tabs and line breaks separate tokens.  Positions are counted from 1: the line of the
 * current token and its offset within that line.
 */
public class Lexer
{
   // token codes
   public static final int EOF = 0;
   public static final int IDENT = 1;
   public static final int INTLIT = 2;
   public static final int DBLLIT = 3;
   public static final int STRLIT = 4;
   public static final int LPAREN = 5;
   public static final int RPAREN = 6;
   public static final int LBRACKET = 7;
   public static final int RBRACKET = 8;
   public static final int LBRACE = 9;
   public static final int RBRACE = 10;
   public static final int COMMA = 11;
   public static final int DOT = 12;
   public static final int DOLLAR = 13;
   public static final int SEMICOLON = 14;
   public static final int PLUS = 15;
   public static final int MINUS = 16;
   public static final int STAR = 17;
   public static final int SLASH = 18;
   public static final int EQ = 19;
   public static final int NE = 20;
   public static final int LT = 21;
   public static final int GT = 22;
   public static final int LE = 23;
   public static final int GE = 24;
   public static final int ASSIGN = 25;     // :=
   public static final int CONVERT = 26;    // ::
   public static final int ERROR = 27;      // a character or constant that is no token

   private String theInput;
   private int thePos = 0;           // index of the next character to read
   private int theLine = 1;          // line of thePos
   private int theLineStart = 0;     // index of the first character of that line

   private int theToken = EOF;
   private String theTokenText = "";
   private Object theTokenValue = null;
   private int theTokenLine = 1;
   private int theTokenOffset = 1;
   private String theIdentToken = "";
   private String theErrorText = null;
   private int theMarkLine = -1;     // position reported instead of the current token's, or -1
   private int theMarkOffset = -1;

   /**
    * @param input The expression text.
    */
   public Lexer(String input)
   {
      // Null input is read as empty, so the first token is EOF.
      theInput = (input == null) ? "" : input;
   }

   /**
    * Reads the next token.
    *
    * @return Its token code.
    */
   public int fn_nextToken()
   {
      // The position is taken after the blanks, so it points at the token itself: for "  x", the
      // offset is 3.
      skipBlanks();
      theTokenLine = theLine;
      theTokenOffset = thePos - theLineStart + 1;
      theTokenValue = null;
      theErrorText = null;

      // Once at the end, every further call returns EOF again.
      if (thePos >= theInput.length()) {
         theTokenText = "";
         return theToken = EOF;
      }

      int start = thePos;
      char c = theInput.charAt(thePos);

      // Character.isLetter also accepts non-ASCII letters.
      if (Character.isLetter(c) || c == '_') {
         while (thePos < theInput.length() &&
                (Character.isLetterOrDigit(theInput.charAt(thePos)) || theInput.charAt(thePos) == '_'))
            thePos++;
         theTokenText = theInput.substring(start, thePos);
         // Kept after later tokens are read: this is the last identifier, not the current token.
         theIdentToken = theTokenText;
         return theToken = IDENT;
      }

      // A '.' starts a number only when a digit follows (".5"). Otherwise it is DOT, as in "a.b".
      if (Character.isDigit(c) || (c == '.' && thePos + 1 < theInput.length() &&
                                   Character.isDigit(theInput.charAt(thePos + 1))))
         return theToken = readNumber();

      if (c == '"' || c == '\'')
         return theToken = readString(c);

      thePos++;
      // '\0' stands for the end of the input, so the two-character checks never index past it.
      char n = (thePos < theInput.length()) ? theInput.charAt(thePos) : '\0';
      switch (c)
      {
         case '(':  theToken = LPAREN; break;
         case ')':  theToken = RPAREN; break;
         case '[':  theToken = LBRACKET; break;
         case ']':  theToken = RBRACKET; break;
         case '{':  theToken = LBRACE; break;
         case '}':  theToken = RBRACE; break;
         case ',':  theToken = COMMA; break;
         case '.':  theToken = DOT; break;
         case '$':  theToken = DOLLAR; break;
         case ';':  theToken = SEMICOLON; break;
         case '+':  theToken = PLUS; break;
         case '-':  theToken = MINUS; break;
         case '*':  theToken = STAR; break;
         case '/':  theToken = SLASH; break;
         // "==" reads the same as "=".
         case '=':
            theToken = EQ;
            if (n == '=')
               thePos++;
            break;
         case '<':
            // Both "<>" and "!=" give NE.
            if (n == '>') { thePos++; theToken = NE; }
            else if (n == '=') { thePos++; theToken = LE; }
            else theToken = LT;
            break;
         case '>':
            if (n == '=') { thePos++; theToken = GE; }
            else theToken = GT;
            break;
         case '!':
            if (n == '=') { thePos++; theToken = NE; }
            else theToken = ERROR;
            break;
         case ':':
            if (n == '=') { thePos++; theToken = ASSIGN; }
            else if (n == ':') { thePos++; theToken = CONVERT; }
            else theToken = ERROR;
            break;
         default:
            theToken = ERROR;
            break;
      }
      theTokenText = theInput.substring(start, thePos);
      if (theToken == ERROR)
         theErrorText = "unexpected character '" + theTokenText + "'";
      return theToken;
   }

   /**
    * Reads an integer or float constant.  An integer too large for 32 bits is an error token.
    */
   private int readNumber()
   {
      int start = thePos;
      boolean isDouble = false;
      while (thePos < theInput.length() && Character.isDigit(theInput.charAt(thePos)))
         thePos++;
      // The '.' belongs to the number unless a letter other than 'e' follows it. So "1.x" gives
      // INTLIT 1, DOT, IDENT x, while "1.", "1.5" and "1.e5" are floats.
      if (thePos < theInput.length() && theInput.charAt(thePos) == '.' &&
          !(thePos + 1 < theInput.length() && Character.isLetter(theInput.charAt(thePos + 1)) &&
            Character.toLowerCase(theInput.charAt(thePos + 1)) != 'e')) {
         isDouble = true;
         thePos++;
         while (thePos < theInput.length() && Character.isDigit(theInput.charAt(thePos)))
            thePos++;
      }
      // An exponent counts only when digits follow it. "2e" and "2e+" fall back to INTLIT 2
      // followed by IDENT e. "1e100" is a float even without a '.'.
      if (thePos < theInput.length() && Character.toLowerCase(theInput.charAt(thePos)) == 'e') {
         int save = thePos;
         thePos++;
         if (thePos < theInput.length() && (theInput.charAt(thePos) == '+' || theInput.charAt(thePos) == '-'))
            thePos++;
         if (thePos < theInput.length() && Character.isDigit(theInput.charAt(thePos))) {
            isDouble = true;
            while (thePos < theInput.length() && Character.isDigit(theInput.charAt(thePos)))
               thePos++;
         }
         else
            thePos = save;
      }
      theTokenText = theInput.substring(start, thePos);
      if (isDouble) {
         // Double.valueOf accepts "1." and ".5". Too large an exponent ("1e999") yields Infinity,
         // not an error.
         theTokenValue = Double.valueOf(theTokenText);
         return DBLLIT;
      }
      try {
         // "2147483648" does not fit. '-' is a separate MINUS token, so "-2147483648" is an error
         // too.
         theTokenValue = Integer.valueOf(theTokenText);
      }
      catch (NumberFormatException e) {
         theErrorText = "the integer constant " + theTokenText + " is too large (integer overflow)";
         return ERROR;
      }
      return INTLIT;
   }

   /**
    * Reads a string constant; a doubled quote inside stands for one quote.
    */
   private int readString(char quote)
   {
      int start = thePos;
      StringBuffer buf = new StringBuffer();
      thePos++;
      // A quote of the other kind needs no doubling: "it's" and 'it''s' both read as it's.
      while (thePos < theInput.length()) {
         char c = theInput.charAt(thePos++);
         if (c == quote) {
            if (thePos < theInput.length() && theInput.charAt(thePos) == quote) {
               buf.append(quote);
               thePos++;
               continue;
            }
            theTokenText = theInput.substring(start, thePos);
            theTokenValue = buf.toString();
            return STRLIT;
         }
         // Line breaks inside a string still advance the line count, so later tokens report the
         // right positions.
         if (c == '\n') {
            theLine++;
            theLineStart = thePos;
         }
         buf.append(c);
      }
      // An unclosed string takes the rest of the input, and the next call returns EOF.
      theTokenText = theInput.substring(start);
      theErrorText = "the string constant has no closing quote";
      return ERROR;
   }

   private void skipBlanks()
   {
      while (thePos < theInput.length()) {
         char c = theInput.charAt(thePos);
         // The line starts after the '\n', so the first character of the next line has offset 1.
         if (c == '\n') {
            theLine++;
            theLineStart = thePos + 1;
         }
         else if (!Character.isWhitespace(c))
            break;
         thePos++;
      }
   }

   /**
    * @return The next character that is not blank, without reading it; '\0' at the end.
    */
   public char fn_peekChar()
   {
      // Peeking moves neither the position nor the line count.
      int i = thePos;
      while (i < theInput.length() && Character.isWhitespace(theInput.charAt(i)))
         i++;
      return (i < theInput.length()) ? theInput.charAt(i) : '\0';
   }

   /** @return The text of the current token as written. */
   public String fn_getTokenText()
   {
      return theTokenText;
   }

   /** @return The value of a constant token (Integer, Double or String without quotes). */
   public Object fn_getTokenValue()
   {
      return theTokenValue;
   }

   /** @return Why the current token is an error token. */
   public String fn_getErrorText()
   {
      return theErrorText;
   }

   /** @return The last identifier read. */
   String fn_getIdentToken()
   {
      return theIdentToken;
   }

   /**
    * Makes the position getters report the given position (of an operator or function name
    * being compiled) until <code>fn_clearMark</code>.
    */
   public void fn_setMark(int line, int offset)
   {
      theMarkLine = line;
      theMarkOffset = offset;
   }

   /** Makes the position getters report the current token again. */
   public void fn_clearMark()
   {
      theMarkLine = -1;
      theMarkOffset = -1;
   }

   /** @return The line (from 1) of the current (or marked) token. */
   public int fn_getLineNumber()
   {
      // A mark overrides the current token until fn_clearMark; -1 means there is no mark.
      return (theMarkLine != -1) ? theMarkLine : theTokenLine;
   }

   /** @return The offset (from 1) of the current (or marked) token within its line. */
   public int fn_getLineOffset()
   {
      return (theMarkOffset != -1) ? theMarkOffset : theTokenOffset;
   }
}
