/**
 * EchoPortType.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public interface EchoPortType extends java.rmi.Remote {
    public java.lang.String concat(java.lang.String a, java.lang.String b) throws java.rmi.RemoteException;
    public int sumArray(int[] values) throws java.rmi.RemoteException;
}
