package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>DoubleLitOp</code> pushes a floating point constant of the expression.
 */
class DoubleLitOp extends OpCode
{
   private Double theValue;

   /**
    * @param newValue The <code>Double</code> constant.
    */
   public DoubleLitOp(Double newValue)
   {
      super(DoubleLitOpCode);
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
