package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>StringLitOp</code> pushes a string constant of the expression.
 */
class StringLitOp extends OpCode
{
   private String theValue;

   /**
    * @param newValue The <code>String</code> constant, without its quotes.
    */
   public StringLitOp(String newValue)
   {
      super(StringLitOpCode);
      theValue = newValue;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      // A String cannot be changed, so the same object serves every run.
      runStack.push(theValue);
      return -1;
   }

   public String toString()
   {
      // The quotes are added back only for the trace.
      return super.toString() + "(\"" + theValue + "\")";
   }
}
