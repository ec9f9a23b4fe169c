package filenet.vw.base.exprcomp;

/**
 * <code>DoubleLitOp</code> pushes a floating point constant of the expression.
 */
class DoubleLitOp extends NumberLitOp
{
   /**
    * @param newValue The <code>Double</code> constant.
    */
   public DoubleLitOp(Double newValue)
   {
      // Only the op code sets this apart from the other number constants.
      super(DoubleLitOpCode, newValue);
   }
}
