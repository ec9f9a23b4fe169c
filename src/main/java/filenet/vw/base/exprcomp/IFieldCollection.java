package filenet.vw.base.exprcomp;

import java.util.Enumeration;

/**
 * <code>IFieldCollection</code> is the set of fields an expression is compiled and evaluated
 * against.  Identifiers in an expression are looked up in it by name.
 */
public interface IFieldCollection
{
   /**
    * Returns the field with the given name.
    *
    * @param theName The field name.
    * @return The field; an implementation may return null or throw when there is no such field.
    * @exception Exception when the field cannot be found or read.
    */
   public IField getField(String theName) throws Exception;

   /**
    * @return An <code>Enumeration</code> of the <code>IField</code> elements of the collection.
    * @exception Exception when the fields cannot be read.
    */
   public Enumeration getFields() throws Exception;
}
