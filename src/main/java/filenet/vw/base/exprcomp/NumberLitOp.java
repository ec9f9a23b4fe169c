package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>NumberLitOp</code> pushes an integer constant of the expression.
 */
class NumberLitOp extends OpCode
{
   private Object theValue;

   /**
    * @param newValue The <code>Integer</code> constant.
    */
   public NumberLitOp(Integer newValue)
   {
      // Integer constants carry UnsLongLitOpCode; constants of other types use the two-argument
      // constructor with their own op code.
      this(UnsLongLitOpCode, newValue);
   }

   /**
    * @param opCode The op code of the constant's type.
    * @param newValue The constant.
    */
   NumberLitOp(int opCode, Object newValue)
   {
      super(opCode);
      theValue = newValue;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      // The one stored object is pushed on every run.
      runStack.push(theValue);
      return -1;
   }

   public String toString()
   {
      // The trace shows the value in parentheses after the op name.
      return super.toString() + "(" + String.valueOf(theValue) + ")";
   }
}
