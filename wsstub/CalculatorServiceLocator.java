/**
 * CalculatorServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public class CalculatorServiceLocator extends org.apache.axis.client.Service implements wsstub.CalculatorService {

    public CalculatorServiceLocator() {
    }


    public CalculatorServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public CalculatorServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for EchoPort
    private java.lang.String EchoPort_address = "http://localhost:36225/wsstub/echo";

    public java.lang.String getEchoPortAddress() {
        return EchoPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String EchoPortWSDDServiceName = "EchoPort";

    public java.lang.String getEchoPortWSDDServiceName() {
        return EchoPortWSDDServiceName;
    }

    public void setEchoPortWSDDServiceName(java.lang.String name) {
        EchoPortWSDDServiceName = name;
    }

    public wsstub.EchoPortType getEchoPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(EchoPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getEchoPort(endpoint);
    }

    public wsstub.EchoPortType getEchoPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            wsstub.EchoBindingStub _stub = new wsstub.EchoBindingStub(portAddress, this);
            _stub.setPortName(getEchoPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setEchoPortEndpointAddress(java.lang.String address) {
        EchoPort_address = address;
    }


    // Use to get a proxy class for CalculatorPort
    private java.lang.String CalculatorPort_address = "http://localhost:36225/wsstub/calc";

    public java.lang.String getCalculatorPortAddress() {
        return CalculatorPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String CalculatorPortWSDDServiceName = "CalculatorPort";

    public java.lang.String getCalculatorPortWSDDServiceName() {
        return CalculatorPortWSDDServiceName;
    }

    public void setCalculatorPortWSDDServiceName(java.lang.String name) {
        CalculatorPortWSDDServiceName = name;
    }

    public wsstub.CalculatorPortType getCalculatorPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(CalculatorPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getCalculatorPort(endpoint);
    }

    public wsstub.CalculatorPortType getCalculatorPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            wsstub.CalculatorBindingStub _stub = new wsstub.CalculatorBindingStub(portAddress, this);
            _stub.setPortName(getCalculatorPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setCalculatorPortEndpointAddress(java.lang.String address) {
        CalculatorPort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (wsstub.EchoPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                wsstub.EchoBindingStub _stub = new wsstub.EchoBindingStub(new java.net.URL(EchoPort_address), this);
                _stub.setPortName(getEchoPortWSDDServiceName());
                return _stub;
            }
            if (wsstub.CalculatorPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                wsstub.CalculatorBindingStub _stub = new wsstub.CalculatorBindingStub(new java.net.URL(CalculatorPort_address), this);
                _stub.setPortName(getCalculatorPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("EchoPort".equals(inputPortName)) {
            return getEchoPort();
        }
        else if ("CalculatorPort".equals(inputPortName)) {
            return getCalculatorPort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:wsstub", "CalculatorService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:wsstub", "EchoPort"));
            ports.add(new javax.xml.namespace.QName("urn:wsstub", "CalculatorPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("EchoPort".equals(portName)) {
            setEchoPortEndpointAddress(address);
        }
        else 
if ("CalculatorPort".equals(portName)) {
            setCalculatorPortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
