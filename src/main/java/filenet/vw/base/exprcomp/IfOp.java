package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>IfOp</code> pops the condition of a conditional.  When it is true, execution goes on
 * with the then branch that follows; otherwise (false or null) it jumps to the else branch,
 * whose index <code>VWCompiledExpr.fixupJmp</code> sets.
 */
class IfOp extends OpCode
{
   /**
    * -1 until fixupJmp sets it, and returning -1 falls through to the next op.
    */
   private int theTarget = -1;

   public IfOp()
   {
      super(IfFuncOpCode);
   }

   /**
    * @param newTarget Index of the first op of the else branch.
    */
   void setJumpTarget(int newTarget)
   {
      theTarget = newTarget;
   }

   /**
    * @return Index of the op to go on with.
    */
   int getJumpTarget()
   {
      return theTarget;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      // The condition is consumed on both paths.
      Object condition = runStack.pop();
      // Only Boolean.TRUE takes the then branch. False, null and any non-boolean value jump to the
      // else branch.
      if (Boolean.TRUE.equals(condition))
         return -1;
      return theTarget;
   }

   public String toString()
   {
      return super.toString() + "(else " + String.valueOf(theTarget) + ")";
   }
}
