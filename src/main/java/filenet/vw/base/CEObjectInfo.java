package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

/**
 * Holds a GUID, an optional display name and XPDL GUID, and two separate maps, one of property
 * types and one of property values. A name can appear in either map without the other.
 */
public class CEObjectInfo implements Serializable {
	private static final long serialVersionUID = 119075L;

	protected static final String BUMP_INDENT = "\t";
	public static final int UNSUPPORTED_PROPERTY_TYPE = -1;

	/**
	 * This must be Serializable because its instances sit in m_propertyTypeList and are serialized
	 * with the outer object.
	 */
	private static class PropTypeInfo implements Serializable {
		private static final long serialVersionUID = 119075L;

		PropTypeInfo(int _type, boolean _isArray) {
			m_type = _type;
			m_isArray = _isArray;
		}

		int m_type;
		boolean m_isArray;
	}

	private String m_guid = null;
	private String m_displayName = null;
	private String m_xpdlGuid = null;
	/**
	 * Hashtable rejects null keys and null values, so passing a null property name to any lookup
	 * or setter throws NullPointerException.
	 */
	private Hashtable<String, PropTypeInfo> m_propertyTypeList = new Hashtable<String, PropTypeInfo>();
	private Hashtable<String, Object> m_propertyValueList = new Hashtable<String, Object>();

	/**
	 * Constructs a CEObjectInfo object.
	 *
	 * @param guid The GUID for the CE object.
	 */
	public CEObjectInfo(String guid) {
		m_guid = guid;
	}

	/**
	 * Constructs a CEObjectInfo object.
	 *
	 * @param guid        The GUID for the CE object.
	 * @param displayName The display name for the CE object.
	 */
	public CEObjectInfo(String guid, String displayName) {
		m_guid = guid;
		m_displayName = displayName;
	}

	/**
	 * Constructs a CEObjectInfo object.
	 *
	 * @param guid      The GUID for the CE object.
	 * @param displayName The display name for the CE object.
	 * @param xpdlGuid The XPDL GUID for the CE object.
	 */
	public CEObjectInfo(String guid, String displayName, String xpdlGuid) {
		m_guid = guid;
		m_displayName = displayName;
		m_xpdlGuid = xpdlGuid;
	}

	/**
	 * Retrieves the GUID for the CE object.
	 *
	 * @return The GUID for this CE object.
	 */
	public String getGuid() {
		return m_guid;
	}

	/**
	 * Retrieves the XPDL GUID for the CE object.
	 *
	 * @return The XPDL GUID for this CE object.
	 */
	public String getXpdlGuid() {
		return m_xpdlGuid;
	}

	/**
	 * Tests for the existence of the specified property type on the CE object.
	 *
	 * @param propertyName The name of the property to test for.
	 * @return True if the property exists, otherwise false.
	 */
	public boolean hasPropertyType(String propertyName) {
		return m_propertyTypeList.containsKey(propertyName);
	}

	/**
	 * Retrieves the property type for for the specified property name.
	 *
	 * @param propertyName The property name to return the property type for.
	 * @return The property type associated with the specified property name. The type will
	 * be one of the values as defined by the VWFieldtype class. If no type is set for the
	 * property, then UNSUPPORTED_PROPERTY_TYPE will be returned.
	 */
	public int getPropertyType(String propertyName) {
		// An unknown name yields UNSUPPORTED_PROPERTY_TYPE (-1), which VWFieldType.isValid treats
		// as invalid in toXML.
		if (m_propertyTypeList.containsKey(propertyName)) {
			PropTypeInfo typeInfo = m_propertyTypeList.get(propertyName);
			return typeInfo.m_type;
		}
		return UNSUPPORTED_PROPERTY_TYPE;
	}

	/**
	 * Sets the property type for for the specified property name.
	 *
	 * @param propertyName The property name to set the property type for.
	 * @param nType The property type to set for the property name. The type should be
	 * one of the values as defined by the VWFieldtype class.
	 * @param bIsArray Whether the property is an array type.
	 */
	public void setPropertyType(String propertyName, int nType, boolean bIsArray) {
		// A second call for the same name replaces the earlier type and array flag.
		m_propertyTypeList.put(propertyName, new PropTypeInfo(nType, bIsArray));
	}



	/**
	 * Returns an array of the property names with types associated this CE object.
	 *
	 * @return The array of property names associated with this CE object.
	 */
	public String[] getPropertyTypeNames() {
		Set<String> keySet = m_propertyTypeList.keySet();
		// Hashtable gives no defined iteration order, so the order of names, and of Property
		// elements in toXML, is not stable.
		return keySet.toArray(new String[0]);
	}

	/**
	 * Retrieves whether the property for the specified property name is an array type.
	 *
	 * @param propertyName The property name to return the property type for.
	 * @return True if the property is an array type, otherwise false.
	 */
	public boolean getPropertyIsArray(String propertyName) {
		if (m_propertyTypeList.containsKey(propertyName)) {
			PropTypeInfo typeInfo = m_propertyTypeList.get(propertyName);
			return typeInfo.m_isArray;
		}
		return false;
	}

	/**
	 * Tests for the existence of the specified property value on the CE object.
	 *
	 * @param propertyName The name of the property to test for.
	 * @return True if the property exists, otherwise false.
	 */
	public boolean hasPropertyValue(String propertyName) {
		return m_propertyValueList.containsKey(propertyName);
	}

	/**
	 * Retrieves the property value associated with this CE object only.
	 *
	 * @param propertyName The property name to return the value for.
	 * @return The property value associated with the specified property name.
	 */
	public Object getPropertyValue(String propertyName) {
		// A null return always means no entry, because Hashtable cannot store a null value.
		if (m_propertyValueList.containsKey(propertyName)) {
			return m_propertyValueList.get(propertyName);
		}
		return null;
	}

	/**
	 * Sets the property value associated with this CE object only.
	 *
	 * @param propertyName The property name to set the value for.
	 * @param value The value to assign to the property.
	 */
	public void setPropertyValue(String propertyName, Object value) {
		// A null value throws NullPointerException from Hashtable rather than clearing the entry.
		m_propertyValueList.put(propertyName, value);
	}

	/**
	 * Returns an array of the property names associated this CE object.
	 *
	 * @return The array of property names associated with this CE object.
	 */
	public String[] getPropertyValueNames() {
		Set<String> keySet = m_propertyValueList.keySet();
		return keySet.toArray(new String[0]);
	}

	/*
	 * @see Object#toString()
	 */
	public String toString() {
		// An empty display name falls back to the GUID, which may itself be null.
		if (m_displayName != null && m_displayName.length() > 0)
			return m_displayName;

		return m_guid;
	}

	public void toXML(String indentA, StringBuffer theBuffer) throws VWException {
		// The buffer is checked before anything is appended, so a failure leaves no partial
		// output.
		if (theBuffer == null)
			throw new VWException("vw.base.CEObjectInfoNullBuffer", "The buffer parameter can not be null.");

		// Only property types are written. Property values are never serialized here.
		theBuffer.append(indentA + "<CEObjectInfoObject");
		theBuffer.append(" Id=\"" + XMLHelper.toXMLString(m_guid) + "\"");

		if (m_displayName != null)
			theBuffer.append(" Name=\"" + XMLHelper.toXMLString(m_displayName) + "\"");


		String[] propertyNames = getPropertyTypeNames();
		// toArray never returns null here. With no types the start tag is closed with "/>" and no
		// closing element follows.
		if (propertyNames != null && propertyNames.length > 0) {
			theBuffer.append(">\n");

			String PROPERTY_INDENT = indentA + BUMP_INDENT;

			for (int i = 0; i < propertyNames.length; i++) {
				int nType = getPropertyType(propertyNames[i]);
				// Types that fail VWFieldType.isValid, such as UNSUPPORTED_PROPERTY_TYPE, are
				// skipped. If every type is skipped, the output is an empty element with separate
				// start and end tags.
				if (VWFieldType.isValid(nType)) {
					theBuffer.append(PROPERTY_INDENT + "<Property");
					theBuffer.append(" Name=\"" + XMLHelper.toXMLString(propertyNames[i]) + "\"");
					theBuffer.append(" Type=\"" + VWFieldType.typeToString(nType) + "\"");
					theBuffer.append(" IsArray=\"" + Boolean.toString(getPropertyIsArray(propertyNames[i])) + "\"/>\n");
				}
			}

			theBuffer.append(indentA + "</CEObjectInfoObject>\n");
		} else
			theBuffer.append("/>\n");
	}
}
