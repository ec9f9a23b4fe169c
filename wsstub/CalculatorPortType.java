/**
 * CalculatorPortType.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package wsstub;

public interface CalculatorPortType extends java.rmi.Remote {
    public types.wsstub.AddResponse add(types.wsstub.Add parameters) throws java.rmi.RemoteException;
    public types.wsstub.DivideResponse divide(types.wsstub.Divide parameters) throws java.rmi.RemoteException, types.wsstub.DivideFault;
    public types.wsstub.CalcResponse calc(types.wsstub.Calc parameters) throws java.rmi.RemoteException;
}
