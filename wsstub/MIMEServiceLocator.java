/**
 * MIMEServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public class MIMEServiceLocator extends org.apache.axis.client.Service implements wsstub.MIMEService {

    public MIMEServiceLocator() {
    }


    public MIMEServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public MIMEServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for AttachmentsPort
    private java.lang.String AttachmentsPort_address = "http://localhost:36225/demo/advanced/MIMEService";

    public java.lang.String getAttachmentsPortAddress() {
        return AttachmentsPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String AttachmentsPortWSDDServiceName = "AttachmentsPort";

    public java.lang.String getAttachmentsPortWSDDServiceName() {
        return AttachmentsPortWSDDServiceName;
    }

    public void setAttachmentsPortWSDDServiceName(java.lang.String name) {
        AttachmentsPortWSDDServiceName = name;
    }

    public wsstub.AttachmentsService getAttachmentsPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(AttachmentsPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getAttachmentsPort(endpoint);
    }

    public wsstub.AttachmentsService getAttachmentsPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            wsstub.AttachmentsBindingStub _stub = new wsstub.AttachmentsBindingStub(portAddress, this);
            _stub.setPortName(getAttachmentsPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setAttachmentsPortEndpointAddress(java.lang.String address) {
        AttachmentsPort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (wsstub.AttachmentsService.class.isAssignableFrom(serviceEndpointInterface)) {
                wsstub.AttachmentsBindingStub _stub = new wsstub.AttachmentsBindingStub(new java.net.URL(AttachmentsPort_address), this);
                _stub.setPortName(getAttachmentsPortWSDDServiceName());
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
        if ("AttachmentsPort".equals(inputPortName)) {
            return getAttachmentsPort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:wsstub", "MIMEService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:wsstub", "AttachmentsPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("AttachmentsPort".equals(portName)) {
            setAttachmentsPortEndpointAddress(address);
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
