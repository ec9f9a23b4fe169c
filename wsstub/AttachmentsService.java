/**
 * AttachmentsService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public interface AttachmentsService extends java.rmi.Remote {
    public javax.activation.DataHandler compress(javax.activation.DataHandler p0) throws java.rmi.RemoteException;
    public javax.activation.DataHandler decompress(javax.activation.DataHandler p0) throws java.rmi.RemoteException;
}
