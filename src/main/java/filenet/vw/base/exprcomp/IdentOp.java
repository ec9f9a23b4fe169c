package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>IdentOp</code> names a field of the expression.  At run time it pushes the field
 * collection the field lives in (the current or the alternate one), then the field name; a
 * following Value op reads the field, while functions over whole array fields (sizeof,
 * elementcount, nextelement, arraytostring) take the pair as it is.
 */
class IdentOp extends OpCode
{
   private String theName;
   private boolean bIsAlt;

   /**
    * @param newName  The field name.
    * @param isAlt    true for a field of the alternate collection (written with a leading '$').
    */
   public IdentOp(String newName, boolean isAlt)
   {
      super(IdentOpCode);
      theName = newName;
      bIsAlt = isAlt;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      // Fields written with '$' come from the alternate collection.
      IFieldCollection theFields = bIsAlt ? alternateFields : currentFields;
      // A missing collection is reported here, together with the field name.
      if (theFields == null)
         throw new VWException("vw.base.ExpressionExecution.NoFieldCollection",
                               "No field collection was given for the field \"{0}\".", theName);
      // The collection is pushed below the name, so the op that takes the pair pops the name
      // first.
      runStack.push(theFields);
      runStack.push(theName);
      return -1;
   }

   public String toString()
   {
      // For example "$Amount".
      return super.toString() + "(" + (bIsAlt ? "$" : "") + theName + ")";
   }
}
