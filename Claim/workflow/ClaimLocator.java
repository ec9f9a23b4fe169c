/**
 * ClaimLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package Claim.workflow;

public class ClaimLocator extends org.apache.axis.client.Service implements Claim.workflow.Claim {

    public ClaimLocator() {
    }


    public ClaimLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public ClaimLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for CalculatorPortTypePort
    private java.lang.String CalculatorPortTypePort_address = "http://localhost:7001/ws/CPWClaim/1";

    public java.lang.String getCalculatorPortTypePortAddress() {
        return CalculatorPortTypePort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String CalculatorPortTypePortWSDDServiceName = "CalculatorPortTypePort";

    public java.lang.String getCalculatorPortTypePortWSDDServiceName() {
        return CalculatorPortTypePortWSDDServiceName;
    }

    public void setCalculatorPortTypePortWSDDServiceName(java.lang.String name) {
        CalculatorPortTypePortWSDDServiceName = name;
    }

    public wsstub.CalculatorPortType getCalculatorPortTypePort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(CalculatorPortTypePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getCalculatorPortTypePort(endpoint);
    }

    public wsstub.CalculatorPortType getCalculatorPortTypePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            Claim.workflow.CalculatorPortTypeSoapBindingStub _stub = new Claim.workflow.CalculatorPortTypeSoapBindingStub(portAddress, this);
            _stub.setPortName(getCalculatorPortTypePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setCalculatorPortTypePortEndpointAddress(java.lang.String address) {
        CalculatorPortTypePort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (wsstub.CalculatorPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                Claim.workflow.CalculatorPortTypeSoapBindingStub _stub = new Claim.workflow.CalculatorPortTypeSoapBindingStub(new java.net.URL(CalculatorPortTypePort_address), this);
                _stub.setPortName(getCalculatorPortTypePortWSDDServiceName());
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
        if ("CalculatorPortTypePort".equals(inputPortName)) {
            return getCalculatorPortTypePort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:workflow:Claim", "Claim");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:workflow:Claim", "CalculatorPortTypePort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("CalculatorPortTypePort".equals(portName)) {
            setCalculatorPortTypePortEndpointAddress(address);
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
