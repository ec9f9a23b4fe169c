package filenet.vw.base.exprcomp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>PropertyOp</code> pushes the property names that follow a guid field
 * (<code>F_CaseFolder.Name</code>); the Value op that follows reads the property from the
 * field's content engine object information.
 */
class PropertyOp extends OpCode
{
   private ArrayList theProperties;

   /**
    * @param props The property names; the list is copied, since the emitter reuses it.
    */
   public PropertyOp(ArrayList props)
   {
      super(PropertyOpCode);
      theProperties = new ArrayList(props);
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      // A new copy is pushed on every run, so an op that changes the list on the stack leaves
      // theProperties as compiled.
      runStack.push(new ArrayList(theProperties));
      return -1;
   }

   public String toString()
   {
      // The trace lists the names in brackets after the op name, e.g. [Name, Id].
      return super.toString() + theProperties.toString();
   }
}
