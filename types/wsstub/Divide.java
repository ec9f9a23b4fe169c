/**
 * Divide.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package types.wsstub;

public class Divide  implements java.io.Serializable {
    private double dividend;

    private double divisor;

    public Divide() {
    }

    public Divide(
           double dividend,
           double divisor) {
           this.dividend = dividend;
           this.divisor = divisor;
    }


    /**
     * Gets the dividend value for this Divide.
     * 
     * @return dividend
     */
    public double getDividend() {
        return dividend;
    }


    /**
     * Sets the dividend value for this Divide.
     * 
     * @param dividend
     */
    public void setDividend(double dividend) {
        this.dividend = dividend;
    }


    /**
     * Gets the divisor value for this Divide.
     * 
     * @return divisor
     */
    public double getDivisor() {
        return divisor;
    }


    /**
     * Sets the divisor value for this Divide.
     * 
     * @param divisor
     */
    public void setDivisor(double divisor) {
        this.divisor = divisor;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Divide)) return false;
        Divide other = (Divide) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            this.dividend == other.getDividend() &&
            this.divisor == other.getDivisor();
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        _hashCode += new Double(getDividend()).hashCode();
        _hashCode += new Double(getDivisor()).hashCode();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Divide.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:wsstub:types", ">Divide"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dividend");
        elemField.setXmlName(new javax.xml.namespace.QName("urn:wsstub:types", "dividend"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "double"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("divisor");
        elemField.setXmlName(new javax.xml.namespace.QName("urn:wsstub:types", "divisor"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "double"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
