package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>NumberLitOp</code> pushes an integer constant of the expression.
 */
class NumberLitOp extends OpCode
{
   private Integer theValue;

   /**
    * @param newValue The <code>Integer</code> constant.
    */
   public NumberLitOp(Integer newValue)
   {
      super(UnsLongLitOpCode);
      theValue = newValue;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      runStack.push(theValue);
      return -1;
   }

   public String toString()
   {
      return super.toString() + "(" + String.valueOf(theValue) + ")";
   }
}
