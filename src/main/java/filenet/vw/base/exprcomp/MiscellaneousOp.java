package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;

import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>MiscellaneousOp</code> runs the op codes that <code>OpCode.dispatch</code> leaves out:
 * the array subscript brackets, the field-defined tests, isnull and null.
 * <ul>
 * <li>BeginSubScript (2): marks the start of a subscript; nothing is pushed.</li>
 * <li>SubScript (14): turns the numeric subscript on top into an <code>Integer</code> index
 *     (0 is the first element; a float is truncated).</li>
 * <li>EndSubScript (90): checks the index against the array below it, when there is one.</li>
 * <li>FieldDefined1 (7) / AltFieldDefined (84): pops a field name and pushes whether the current
 *     / alternate collection holds such a field.</li>
 * <li>IsNull (50): pops a value and pushes whether it is null.</li>
 * <li>Null (79): pushes null.</li>
 * </ul>
 */
class MiscellaneousOp extends OpCode
{
   /**
    * @param newOpCode One of the op codes listed above.
    */
   public MiscellaneousOp(int newOpCode)
   {
      super(newOpCode);
   }

   /**
    * Returns -1 to go on with the next op code; run() treats any other value as the index of the
    * next op code.
    */
   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      switch (opCode)
      {
         // Leaves the stack as it is; the op codes of the index expression push the index after
         // it.
         case BeginSubScriptOpCode:
            break;

         case SubScriptOpCode:
         {
            Object theIndex = runStack.pop();
            int index;
            // A Double is truncated toward zero: 2.9 gives 2 and -0.5 gives 0.
            if (theIndex instanceof Integer)
               index = ((Integer)theIndex).intValue();
            else if (theIndex instanceof Double)
               index = ((Double)theIndex).intValue();
            else
               throw new VWException("vw.base.ExpressionExecution.SubscriptNotNumeric",
                                     "The array subscript is not a number: {0}", String.valueOf(theIndex));
            // The index goes back as an Integer, which EndSubScript and VWCompiledRefExpr.execute
            // recognise with instanceof.
            runStack.push(Integer.valueOf(index));
            break;
         }

         case EndSubScriptOpCode:
         {
            // an array value lies below the index only when an element is being read; a
            // reference expression leaves the field collection and name there instead
            if (runStack.size() >= 2 && runStack.peek() instanceof Integer &&
                runStack.get(runStack.size() - 2) instanceof Object[]) {
               // The index is only peeked, so it stays on the stack. For an index of 3 on a
               // 3-element array, the check throws.
               int index = ((Integer)runStack.peek()).intValue();
               int length = ((Object[])runStack.get(runStack.size() - 2)).length;
               if (index < 0 || index >= length)
                  throw new VWException("vw.base.ExpressionExecution.SubscriptOutOfRange",
                                        "The array subscript {0} is out of range; the array has {1} elements.",
                                        String.valueOf(index), String.valueOf(length));
            }
            break;
         }

         case FieldDefined1FuncOpCode:
            // A name that is not a String throws ClassCastException, which run() reports as
            // OpCodeFailed.
            runStack.push(Boolean.valueOf(isDefined(currentFields, (String)runStack.pop())));
            break;

         case AltFieldDefinedFuncOpCode:
            runStack.push(Boolean.valueOf(isDefined(alternateFields, (String)runStack.pop())));
            break;

         case IsNullFuncOpCode:
            // Pops one value and pushes one Boolean, so the stack depth does not change.
            runStack.push(Boolean.valueOf(runStack.pop() == null));
            break;

         case NullFuncOpCode:
            runStack.push(null);
            break;

         default:
            // Every op code not listed above goes to the base class.
            return super.dispatch(runStack, currentFields, alternateFields, options);
      }
      return -1;
   }

   /**
    * @return true if theFields holds a field named theName; a collection that throws for an
    *         unknown name counts as not holding it.
    */
   private static boolean isDefined(IFieldCollection theFields, String theName)
   {
      // A null collection or a null name gives false rather than an exception.
      if (theFields == null || theName == null)
         return false;
      try {
         // A collection that returns null for the name also counts as not holding the field.
         return theFields.getField(theName) != null;
      }
      catch (Exception e) {
         return false;
      }
   }
}
