/**
 * Claim.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package Claim.workflow;

public interface Claim extends javax.xml.rpc.Service {
    public java.lang.String getCalculatorPortTypePortAddress();

    public wsstub.CalculatorPortType getCalculatorPortTypePort() throws javax.xml.rpc.ServiceException;

    public wsstub.CalculatorPortType getCalculatorPortTypePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
