package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>VWCompiledExpr</code> is a compiled expression: the op codes that
 * <code>VWExpr.compileVWExpr</code> emitted, with the result type the compiler worked out.
 * <code>execute</code> runs the op codes on an operand stack against the fields given, and
 * returns the value left on it.
 */
public class VWCompiledExpr
{
   /** The op codes, in execution order */
   protected ArrayList theOpCodes = new ArrayList();
   /** Field type of the result (for an array, of its elements) */
   protected int theResultType = OpCode.DTNoType;
   /** Whether the result is an array */
   protected boolean theResultIsArray = false;
   /** Trace execution? */
   protected boolean bDebug = false;
   /** Where the trace goes */
   protected PrintStream debugStream = System.out;

   /**
    * Creates an empty compiled expression, to pass to <code>VWExpr.compileVWExpr</code>.
    */
   public VWCompiledExpr()
   {
   }

   /**
    * Turns the execution trace (every op code with the stack after it) on or off.
    *
    * @param on      true to trace.
    * @param out     Where the trace is printed; null keeps the current stream (System.out).
    */
   public void debug(boolean on, PrintStream out)
   {
      // Tracing changes only the op-code trace in run(); the result of execute is the same.
      bDebug = on;
      if (out != null)
         debugStream = out;
   }

   /**
    * Drops the op codes of an earlier compile.
    */
   void reset()
   {
      // The result type is cleared too, so a failed recompile does not report the type of the
      // earlier compile.
      theOpCodes.clear();
      theResultType = OpCode.DTNoType;
      theResultIsArray = false;
   }

   /**
    * Appends an op code.
    *
    * @param opCode The <code>OpCode</code> to append.
    */
   void add(OpCode opCode)
   {
      theOpCodes.add(opCode);
   }

   /**
    * Appends the op codes of another compiled expression (a part compiled on its own), moving
    * its jump targets along.
    *
    * @param part The op codes to append; they belong to this expression afterwards.
    */
   void append(VWCompiledExpr part)
   {
      // Jump targets in part count from its own first op code, so each one is moved by base. For
      // example, a goto 4 appended after 10 op codes becomes goto 14.
      int base = theOpCodes.size();
      for (int i = 0; i < part.theOpCodes.size(); i++) {
         Object theOp = part.theOpCodes.get(i);
         if (theOp instanceof IfOp)
            ((IfOp)theOp).setJumpTarget(((IfOp)theOp).getJumpTarget() + base);
         else if (theOp instanceof GotoOp)
            ((GotoOp)theOp).setJumpTarget(((GotoOp)theOp).getJumpTarget() + base);
         theOpCodes.add(theOp);
      }
      // part gives up its op codes, so they cannot be appended, and their jumps moved, a second
      // time.
      part.theOpCodes.clear();
   }

   /**
    * @return The number of op codes so far.
    */
   int opCount()
   {
      return theOpCodes.size();
   }

   /**
    * Points the jump (<code>IfOp</code> or <code>GotoOp</code>) at the given offset to the next
    * op code to be added.
    *
    * @param offset Index of the jump op code.
    * @exception VWException when there is no jump at that offset.
    */
   void fixupJmp(int offset) throws VWException
   {
      // An offset out of range gives null and ends in the exception below.
      Object theOp = (offset >= 0 && offset < theOpCodes.size()) ? theOpCodes.get(offset) : null;
      // The target is the index the next added op code will get. If nothing is added after it, the
      // target equals the count and run() stops there.
      if (theOp instanceof IfOp)
         ((IfOp)theOp).setJumpTarget(theOpCodes.size());
      else if (theOp instanceof GotoOp)
         ((GotoOp)theOp).setJumpTarget(theOpCodes.size());
      else
         throw new VWException("vw.base.exprcomp.VWCompiledExprBadJump",
                               "No jump op code at offset {0}.", String.valueOf(offset));
   }

   /**
    * Sets the result type the compiler worked out.
    */
   void setResultType(int resultType, boolean isArray)
   {
      theResultType = resultType;
      theResultIsArray = isArray;
   }

   /**
    * @return The field type of the result (<code>VWFieldType</code> constant; for an array, the
    *         type of its elements).
    */
   public int getResultType()
   {
      return theResultType;
   }

   /**
    * @return true if the result is an array.
    */
   public boolean getResultIsArray()
   {
      return theResultIsArray;
   }

   /**
    * Evaluates the expression.
    *
    * @param fields      The fields that plain identifiers name.
    * @param altFields   The fields that '$' identifiers name (may be null if none are used).
    * @param envData     Environment values: "UserId" (String), "CurrentTime" (Date),
    *                    "SimDistributions" (<code>IDistributions</code>); may be null.
    * @return The value of the expression: Integer, Double, String, Boolean, Date, an array of
    *         them, or null.
    * @exception Exception when the evaluation fails (VWException with the reason).
    */
   public Object execute(IFieldCollection fields, IFieldCollection altFields, Hashtable envData) throws Exception
   {
      Stack runStack = run(fields, altFields, envData);
      // A balanced expression leaves exactly one value; none or several means the op codes do not
      // fit together.
      if (runStack.size() != 1)
         throw new VWException("vw.base.ExpressionExecution.BadStackAtEnd",
                               "The expression left {0} values on the stack instead of one.",
                               String.valueOf(runStack.size()));
      return coerce(runStack.pop());
   }

   /**
    * Runs every op code, following the jumps, and returns the stack it leaves.
    */
   protected Stack run(IFieldCollection fields, IFieldCollection altFields, Hashtable envData) throws Exception
   {
      Stack runStack = new Stack();
      int pc = 0;
      int count = theOpCodes.size();

      while (pc < count) {
         OpCode theOp = (OpCode)theOpCodes.get(pc);
         int next;
         try {
            // dispatch returns -1 to go on, or the index of the op code to jump to.
            next = theOp.dispatch(runStack, fields, altFields, envData);
         }
         catch (VWException e) {
            // A VWException passes through unchanged so its message key is kept; checked
            // exceptions other than VWException also propagate as they are.
            throw e;
         }
         catch (RuntimeException e) {
            // a wrong operand (a null, or a type the op cannot take) surfaces as a runtime
            // exception of the op; report it with the op's name
            throw new VWException("vw.base.ExpressionExecution.OpCodeFailed",
                                  "Op code {0} failed: {1}", theOp.toString(), e.toString());
         }
         // The trace is printed after the op has run, so it shows the stack the op left.
         if (bDebug)
            debugStream.println("  exec[" + pc + "] " + theOp.toString() + "  stack: " + stackToString(runStack));
         // A jump to an index at or past count ends the loop.
         pc = (next == -1) ? pc + 1 : next;
      }
      return runStack;
   }

   /**
    * Gives a number the type the compiler worked out: an integer where a float is expected
    * (e.g. <code>max(1, 0.5)</code> or <code>if(b, 1, 2.5)</code>) becomes a Double.
    */
   protected Object coerce(Object theValue) throws VWException
   {
      // Only a float result is coerced; a null passes through for any type.
      if (theValue == null || theResultType != VWFieldType.FIELD_TYPE_FLOAT)
         return theValue;
      if (!theResultIsArray && theValue instanceof Integer)
         return ConvertOp.convert(theValue, VWFieldType.FIELD_TYPE_FLOAT);
      // Only an Integer[] is converted: with a float result, {1, 2} becomes Double[]{1.0, 2.0}.
      // Any other array is returned as it is.
      if (theResultIsArray && theValue instanceof Integer[]) {
         Object[] theArray = (Object[])theValue;
         Double[] result = new Double[theArray.length];
         for (int i = 0; i < theArray.length; i++)
            result[i] = (Double)ConvertOp.convert(theArray[i], VWFieldType.FIELD_TYPE_FLOAT);
         return result;
      }
      return theValue;
   }

   /**
    * @return The stack as text, for the trace.
    */
   static String stackToString(Stack runStack)
   {
      StringBuffer buf = new StringBuffer("[");
      for (int i = 0; i < runStack.size(); i++) {
         if (i > 0)
            buf.append(", ");
         Object o = runStack.get(i);
         // Strings are quoted, so "1" and 1 look different in the trace.
         if (o instanceof String)
            buf.append('"').append(o).append('"');
         else if (o instanceof Object[])
            buf.append("array(").append(((Object[])o).length).append(")");
         else if (o instanceof IFieldCollection)
            buf.append("<fields>");
         else if (o instanceof Date)
            buf.append("time(").append(o).append(")");
         else
            buf.append(String.valueOf(o));
      }
      return buf.append("]").toString();
   }

   /**
    * @return The op codes, in order, each with its index.
    */
   public String toString()
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < theOpCodes.size(); i++) {
         if (i > 0)
            buf.append("; ");
         // The format is e.g. "0:op; 1:op".
         buf.append(i).append(':').append(theOpCodes.get(i).toString());
      }
      return buf.toString();
   }
}
