/**
 * MIMEService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public interface MIMEService extends javax.xml.rpc.Service {
    public java.lang.String getAttachmentsPortAddress();

    public wsstub.AttachmentsService getAttachmentsPort() throws javax.xml.rpc.ServiceException;

    public wsstub.AttachmentsService getAttachmentsPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
