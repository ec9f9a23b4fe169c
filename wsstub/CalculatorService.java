/**
 * CalculatorService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public interface CalculatorService extends javax.xml.rpc.Service {
    public java.lang.String getEchoPortAddress();

    public wsstub.EchoPortType getEchoPort() throws javax.xml.rpc.ServiceException;

    public wsstub.EchoPortType getEchoPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
    public java.lang.String getCalculatorPortAddress();

    public wsstub.CalculatorPortType getCalculatorPort() throws javax.xml.rpc.ServiceException;

    public wsstub.CalculatorPortType getCalculatorPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
