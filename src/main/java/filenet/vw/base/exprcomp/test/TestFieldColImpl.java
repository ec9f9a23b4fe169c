/*
 * Keeps test fields in a Hashtable keyed by each field's name, so lookup, add and delete all go
 * through that name. Lookup and delete throw when the name is absent, and add throws on a
 * duplicate name rather than replacing the stored field.
 */
package filenet.vw.base.exprcomp.test;

import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.IFieldCollection;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * FieldCollection implementation for tests
 */
public class TestFieldColImpl
	implements IFieldCollection
{
	/// Hashtable of fields
	Hashtable theFields = new Hashtable();
	
	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IFieldCollection#getField(java.lang.String)
	 */
	public IField getField(String theName) throws Exception {
		// Validate parameters
		if ((null == theName) || (0 == theName.length())) {
			throw new Exception("null or empty field name");
		}
		// A null result can only mean the name is absent, because a Hashtable never holds null
		// values.
		IField retVal = (IField) theFields.get(theName);
		if (null == retVal) {
			throw new Exception ("Field named " + theName + " not found.");
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IFieldCollection#getFields()
	 */
	public Enumeration getFields()
		throws Exception {
		// The enumeration follows the Hashtable's internal order, not the order fields were added.
		return theFields.elements();
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IFieldCollection#addField(filenet.vw.base.exprcomp.IField)
	 */
	public void addField(IField theField)
		throws Exception {
			// Checking first stops put from silently replacing a field already stored under this
			// name.
			if (null != theFields.get(theField.getName())) {
				throw new Exception("Attempt to add field named " + theField.getName() +
								", which already exists.");
			}
			theFields.put(theField.getName(), theField);
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IFieldCollection#deleteField(java.lang.String)
	 */
	public void deleteField(String theName)
		throws Exception {
			// Remove alone would ignore a missing name; this check turns that case into an error.
			if (null == theFields.get(theName)) {
				throw new Exception("Attempt to delete field named " + theName +
					", which does not exists.");
			}
			theFields.remove(theName);
	}

}
