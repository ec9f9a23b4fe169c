package filenet.vw.base.exprcomp;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>VWCompiledRefExpr</code> is a compiled reference expression: the target of an assignment,
 * written <code>:=field</code> or <code>:=field[index]</code> (a '$' before the name takes the
 * field from the alternate collection).  It names the field; <code>execute</code> works out the
 * index, if there is one.
 */
public class VWCompiledRefExpr extends VWCompiledExpr
{
   private String theName = null;
   private boolean bIsAlt = false;
   private boolean bIsIndexed = false;

   /**
    * Creates an empty compiled reference expression, to pass to <code>VWExpr.compileVWExpr</code>.
    */
   public VWCompiledRefExpr()
   {
   }

   void reset()
   {
      // The name is cleared as well, so recompiling without ':=' makes execute evaluate the
      // expression as usual.
      super.reset();
      theName = null;
      bIsAlt = false;
      bIsIndexed = false;
   }

   /**
    * Records the field the reference names.
    */
   void setReference(String name, boolean isAlt, boolean isIndexed)
   {
      theName = name;
      bIsAlt = isAlt;
      bIsIndexed = isIndexed;
   }

   /**
    * @return The name of the field referenced.
    */
   public String getName()
   {
      return theName;
   }

   /**
    * @return true if the field is one of the alternate collection.
    */
   public boolean getIsAlt()
   {
      return bIsAlt;
   }

   /**
    * @return true if the reference is to one element of an array field.
    */
   public boolean getIsIndexed()
   {
      return bIsIndexed;
   }

   /**
    * Works out the reference.
    *
    * @return For an indexed reference the <code>Integer</code> index of the element (0 is the
    *         first); otherwise null.  An expression compiled without ':=' is evaluated as usual.
    */
   public Object execute(IFieldCollection fields, IFieldCollection altFields, Hashtable envData) throws Exception
   {
      // Without ':=' no name was recorded, so this is a plain expression with the usual one-value
      // check.
      if (theName == null)
         return super.execute(fields, altFields, envData);
      // The one-value check of execute is skipped: a reference leaves the field collection and
      // name below the index.
      Stack runStack = run(fields, altFields, envData);
      // After EndSubScript the index is on top of the stack. A non-indexed reference, or a stack
      // without an Integer on top, gives null.
      if (bIsIndexed && !runStack.isEmpty() && runStack.peek() instanceof Integer)
         return runStack.peek();
      return null;
   }
}
