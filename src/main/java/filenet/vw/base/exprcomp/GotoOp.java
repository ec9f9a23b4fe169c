package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>GotoOp</code> jumps over the else branch of a conditional.  Its target is set by
 * <code>VWCompiledExpr.fixupJmp</code> once the end of the branch is known.
 */
class GotoOp extends OpCode
{
   /**
    * Stays -1 until fixupJmp sets it, and a -1 result lets execution fall through to the next op.
    */
   private int theTarget = -1;

   public GotoOp()
   {
      super(GotoOpCode);
   }

   /**
    * @param newTarget Index of the op to go on with.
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
      // Unconditional: the stack is not touched.
      return theTarget;
   }

   public String toString()
   {
      return super.toString() + "(" + String.valueOf(theTarget) + ")";
   }
}
