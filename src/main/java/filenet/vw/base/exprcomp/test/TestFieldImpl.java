package filenet.vw.base.exprcomp.test;

import filenet.vw.api.VWFieldType;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.exprcomp.IField;

/**
 * Test implementation of a parameter field
 */
public class TestFieldImpl
	implements IField
{
	/// Field name
	protected String name = null;
	
	/// Field value
	protected Object value = null;
	
	/// VWFieldType of the field
	protected int fieldType;
	
	/// Boolean for the field being an array
	protected boolean isArray;
	
	/**
	 * Implementation constructor
	 */
	protected TestFieldImpl() {
	}
	
	/**
	 * Constructor to initialize an instance of this class.
	 * @param theName The field name
	 * @param theType The field type
	 * @param theIsArray True if it is an array
	 * @param theValue Current value of the field.
	 * @throws Exception
	 */
	public TestFieldImpl(String theName, int theType, boolean theIsArray, Object theValue)
		throws Exception
	{
		// Validate parameters
		if ((null == theName) || (0 == theName.length())) {
			throw new Exception("null or empty field name");
		}
		// Type is checked before setValue runs, because setValue compares the value's type against
		// fieldType.
		if (!VWFieldType.isValid(theType)) {
			throw new Exception("Invalid field type " + String.valueOf(theType));
		}
		name = theName;
		fieldType = theType;
		// isArray must be set before setValue, which rejects a value whose array-ness differs from
		// this flag.
		isArray = theIsArray;
		setValue(theValue);
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IField#isArray()
	 */
	public boolean isArray() {
		return isArray;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IField#getFieldType()
	 */
	public int getFieldType() {
		return fieldType;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IField#getValue()
	 */
	public Object getValue() throws Exception {
		return value;
	}
	
    /**
     * Sets the field value.
     * @param theValue Object containing the current field value.
     * @exception Exception
     */
	public void setValue(Object theValue) throws Exception {
		// Validate parameters
		if (null == theValue) {
			throw new Exception("Parameter theValue is null.");
		}
		// Both directions are enforced: an array value for a scalar field fails, and so does a
		// scalar for an array field.
		if (theValue.getClass().isArray() != isArray) {
			throw new Exception("Parameter theValue, isArray mismatch.");
		}
		// The value's own runtime type must map to exactly the declared field type; there is no
		// conversion.
		if (VWFieldType.getVWFieldType(theValue) != fieldType) {
			throw new Exception("Parameter theValue's type," +
					theValue.getClass().toString() + ", doesn't match the field's declared " +
					"type, " + VWFieldType.getLocalizedString(fieldType) + ".");
		}
		value = theValue;
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IField#getName()
	 */
	public String getName() throws Exception {
		return name;
	}
	
    /**
     * Returns a String representation of this object.
     * @return String representation.
     */
	@Override
	public String toString() {
		try {
			// Array values are not printed, only the type with a trailing "[]".
			if (isArray == false) {
				return name + " : " + VWFieldType.getLocalizedString(fieldType) +
					" : <" + value.toString() + ">";		
			} else {
				return name + " : " + VWFieldType.getLocalizedString(fieldType) +
					"[]";		
			}
		} catch (Exception e) {
			return "MyFieldImpl.toString(), error making string from field";
		}
	}

	/* (non-Javadoc)
	 * @see filenet.vw.base.exprcomp.IField#getCEObjectInfo()
	 */
	public CEObjectInfo getCEObjectInfo() {
		return null;
	}

}
