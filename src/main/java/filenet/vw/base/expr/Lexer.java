package filenet.vw.base.expr;

/**
 * <code>Lexer</code> splits an expression into tokens for <code>VWParser</code>: it is the lexer of
 * filenet.vw.base.exprcomp under the name this package's <code>VWExprEmit</code> takes.
 */
class Lexer extends filenet.vw.base.exprcomp.Lexer
{
   /**
    * @param input The expression text.
    */
   Lexer(String input)
   {
      // All lexing comes from the superclass. This class only gives it a name inside this package.
      super(input);
   }
}
