package filenet.vw.base.exprcomp;

import filenet.vw.base.CEObjectInfo;

/**
 * <code>IField</code> is one named, typed field that an expression can read: a workflow field
 * definition, or any other field the caller keeps.  The compiler takes the type and the array flag
 * from it; the evaluator reads its value.
 */
public interface IField
{
   /**
    * @return true if the field holds an array of values.
    */
   public boolean isArray();

   /**
    * @return The field type (a <code>VWFieldType</code> constant; for an array, the element type).
    */
   public int getFieldType();

   /**
    * @return The current value of the field (an <code>Object[]</code> for an array field).
    * @exception Exception when the value cannot be read.
    */
   public Object getValue() throws Exception;

   /**
    * @return The name of the field.
    * @exception Exception when the name cannot be read.
    */
   public String getName() throws Exception;

   /**
    * @return The content engine object information of a guid field, or null if there is none.
    */
   public CEObjectInfo getCEObjectInfo();
}
